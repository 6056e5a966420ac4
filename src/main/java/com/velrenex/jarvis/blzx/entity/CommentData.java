/*
 * Serializable holder for one goods review. It records who wrote it, which goods it belongs to,
 * the text, the time, the grade and the status, plus the reviewer's display name and avatar. Every
 * field is a String, including those the notes describe as numbers, so callers must parse the
 * grade or status themselves.
 */
package com.velrenex.jarvis.blzx.entity;

import java.io.Serializable;

/**
 * 评论
 */
@SuppressWarnings("serial")
public class CommentData  implements Serializable{
private String CId;//int
private String UId;//用户id
private String GoodsId;//商品id
private String CComment;//评价内容
private String CAddTime;//评价时间
/**
 * Kept as text, so a value such as "4" has to be parsed before grades are compared or averaged.
 */
private String CGrade;//评分<1-5>
private String CStatus;//状态<0-删除，1-正常>
private String UTrueName;//5新增评价用户姓名
private String UHead;//6新增评价用户头像
public CommentData() {
	super();
}
/**
 * Nine positional String parameters in field order. Swapping two of them, for example goodsId and
 * uId, still compiles and stores the wrong data.
 */
public CommentData(String cId, String uId, String goodsId, String cComment,
		String cAddTime, String cGrade, String cStatus, String uTrueName,
		String uHead) {
	super();
	CId = cId;
	UId = uId;
	GoodsId = goodsId;
	CComment = cComment;
	CAddTime = cAddTime;
	CGrade = cGrade;
	CStatus = cStatus;
	UTrueName = uTrueName;
	UHead = uHead;
}
public String getCId() {
	return CId;
}
public void setCId(String cId) {
	CId = cId;
}
public String getUId() {
	return UId;
}
public void setUId(String uId) {
	UId = uId;
}
public String getGoodsId() {
	return GoodsId;
}
public void setGoodsId(String goodsId) {
	GoodsId = goodsId;
}
public String getCComment() {
	return CComment;
}
public void setCComment(String cComment) {
	CComment = cComment;
}
public String getCAddTime() {
	return CAddTime;
}
public void setCAddTime(String cAddTime) {
	CAddTime = cAddTime;
}
public String getCGrade() {
	return CGrade;
}
public void setCGrade(String cGrade) {
	CGrade = cGrade;
}
public String getCStatus() {
	return CStatus;
}
public void setCStatus(String cStatus) {
	CStatus = cStatus;
}
public String getUTrueName() {
	return UTrueName;
}
public void setUTrueName(String uTrueName) {
	UTrueName = uTrueName;
}
public String getUHead() {
	return UHead;
}
public void setUHead(String uHead) {
	UHead = uHead;
}

}
