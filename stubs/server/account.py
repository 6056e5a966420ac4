"""The shop replacement server's account and favourite commands (Account.* but the addresses,
FavoriteClass.*): each answer is computed from STORE and the request, in the shape LoginService and
FavoriteService parse. A verify code goes to the phone only, never into an answer; the commands that
take one check it here. The phone's stand-in, /sim/sms with u_phone, shows the code texted to it,
for the tests.

STORE keys kept here (made on first use; every value text, as the app reads it):
  users           [{u_id, u_name (the phone at registration), u_pwd (md5 hex, as the app sends it),
                    u_phone, u_email, u_truename, u_sex, u_head, u_score, u_amount, u_totalbuy,
                    u_rid (the recommender's u_id, "0" for none), u_regtime, u_area, u_type}]
  verify_codes    {phone: the last verify code sent to it}
  uploads         {name: the picture's bytes} (head pictures, served under /img/name by shop_server.py)
  favorite_goods  [{c_id, u_id, g_id}]; favorite_shops [{c_id, u_id, s_id}] (catalogue.py counts these)
"""
import base64
import itertools
import random
import threading
import time
from urllib.parse import unquote_plus

from registry import STORE, BASE, command, ok, fail
from catalogue import val, find, goods_row, shop_row, page

LOCK = threading.Lock()
IDS = itertools.count(1001)


def table(name, kind=list):
    return STORE.setdefault(name, kind())


def user(u_id):
    return find('users', 'u_id', u_id) if u_id else None


def user_by_account(account):
    """A user by account name, phone or id (login and the recommender field take any of them)."""
    return next((u for u in table('users') if account in (u['u_name'], u['u_phone'], u['u_id'])), None)


def next_id():
    return str(next(IDS))


def stripped(info):
    """The app's keys as sent, some with a stray space ("u_rid ")."""
    return {k.strip(): v for k, v in info.items()}


def code_matches(phone, info):
    code = table('verify_codes', dict).get(phone)
    return code is not None and val(info, 'u_verify') == code


@command('Account.CheckPhoneRegist')
def check_phone_regist(info, params):
    """status 1: the phone is free to register; 0: it is already registered."""
    phone = val(info, 'u_phone')
    if not phone:
        return fail('手机号码不能为空')
    if user_by_account(phone):
        return fail('该手机号已注册')
    return ok('', '该手机号可以注册')


@command('Account.PhoneRegistExist')
def phone_regist_exist(info, params):
    """Sends a verify code to the phone (registering, a new phone, changing or retrieving the password);
    the answer does not carry it."""
    phone = val(info, 'u_phone')
    if not phone:
        return fail('手机号码不能为空')
    code = str(random.randint(100000, 999999))
    table('verify_codes', dict)[phone] = code
    return ok('', '验证码已发送')


@command('/sim/sms')
def sim_sms(fields, params):
    """The phone's stand-in: the last verify code texted to u_phone, as plain text ("" for none)."""
    return table('verify_codes', dict).get(fields.get('u_phone', ''), '')


@command('Account.QuickRegister')
def quick_register(info, params):
    info = stripped(info)
    phone, pwd, rid = val(info, 'u_phone'), val(info, 'u_pwd'), val(info, 'u_rid', '0') or '0'
    if not phone or not pwd:
        return fail('手机号码和密码不能为空')
    if not code_matches(phone, info):
        return fail('短信验证码不正确')
    if rid != '0':
        recommender = user_by_account(rid)
        if not recommender:
            return fail('推荐人不存在')
        rid = recommender['u_id']
    with LOCK:
        if user_by_account(phone):
            return fail('该手机号已注册')
        u = {'u_id': next_id(), 'u_name': phone, 'u_pwd': pwd, 'u_phone': phone, 'u_email': '',
             'u_truename': '', 'u_sex': '0', 'u_head': '', 'u_score': '0', 'u_amount': '0.00',
             'u_totalbuy': '0.00', 'u_rid': rid, 'u_regtime': time.strftime('%Y-%m-%d %H:%M:%S'),
             'u_area': '', 'u_type': '普通会员'}
        table('users').append(u)
    table('verify_codes', dict).pop(phone, None)
    return ok({'id': u['u_id']}, '注册成功')


@command('Account.Login')
def login(info, params):
    u = user_by_account(unquote_plus(val(info, 'u_name')))
    if not u:
        return fail('用户名不存在')
    if u['u_pwd'] != val(info, 'u_pwd'):
        return fail('密码不正确')
    return ok({'id': u['u_id']}, '登录成功')


@command('Account.UserInfo')
def user_info(info, params):
    u = user(val(info, 'u_id'))
    if not u:
        # LoginService reads a failure's info as an object that holds the text
        return fail('{"info":"用户不存在"}')
    keys = ('u_name', 'u_phone', 'u_head', 'u_email', 'u_sex', 'u_truename', 'u_score', 'u_amount', 'u_totalbuy')
    cnt = sum(1 for f in table('favorite_goods') if f['u_id'] == u['u_id'])
    return ok({'user_data': {k: u[k] for k in keys}, 'favorite_data': {'cnt': str(cnt)}})


def edit(info, key, word):
    u = user(val(info, 'u_id'))
    if not u:
        return fail('用户不存在')
    u[key] = val(info, key)
    return ok({'edit': u[key]}, word + '修改成功')


@command('Account.TrueNameEdit')
def true_name_edit(info, params):
    return edit(info, 'u_truename', '姓名')


@command('Account.UserEmailEdit')
def user_email_edit(info, params):
    return edit(info, 'u_email', '邮箱')


@command('Account.UserPhoneEdit')
def user_phone_edit(info, params):
    u, phone = user(val(info, 'u_id')), val(info, 'u_phone')
    if not u:
        return fail('用户不存在')
    if u['u_pwd'] != val(info, 'u_pwd'):
        return fail('用户密码不正确！')
    if not code_matches(phone, info):
        return fail('验证码不正确！')
    other = user_by_account(phone)
    if other and other is not u:
        return fail('该手机号已注册！')
    u['u_phone'] = phone
    table('verify_codes', dict).pop(phone, None)
    return ok({'edit': phone}, '手机号码修改成功！')


@command('Account.PasswordEdit')
def password_edit(info, params):
    u = user(val(info, 'u_id'))
    if not u:
        return fail('用户不存在')
    if u['u_pwd'] != val(info, 'u_pwd1'):
        return fail('原始密码不正确！')
    if not code_matches(u['u_phone'], info):
        return fail('短信验证码不正确！')
    u['u_pwd'] = val(info, 'u_pwd2')
    table('verify_codes', dict).pop(u['u_phone'], None)
    return ok({'id': u['u_id']}, '密码修改成功')


@command('Account.PasswordRetrieve')
def password_retrieve(info, params):
    """Sets a forgotten password by the phone and the verify code sent to it."""
    phone = val(info, 'u_phone')
    u = next((r for r in table('users') if r['u_phone'] == phone), None)
    if not u:
        return fail('该手机号未注册！')
    if not code_matches(phone, info):
        return fail('短信验证码不正确！')
    u['u_pwd'] = val(info, 'u_pwd')
    table('verify_codes', dict).pop(phone, None)
    return ok({'id': u['u_id']}, '找回密码成功')


@command('Account.UserSexEdit')
def user_sex_edit(info, params):
    return edit(info, 'u_sex', '性别')


@command('/upload/head')
def user_head_edit(form, params):
    """MyDataOptionActivity's head picture: a form of u_id and u_head (the picture's bytes, base64)."""
    u = user(val(form, 'u_id'))
    if not u:
        return fail('用户不存在')
    data = base64.b64decode(form.get('u_head', ''))
    name = 'head-%s-%s.%s' % (u['u_id'], next_id(), 'png' if data.startswith(b'\x89PNG') else 'jpg')
    table('uploads', dict)[name] = data
    u['u_head'] = '%s/img/%s' % (BASE['url'], name)
    return ok({'u_head': u['u_head']}, '头像修改成功')


@command('Account.UserRecomList')
def user_recom_list(info, params):
    u_id = val(info, 'u_id')
    if not user(u_id):
        return fail('用户不存在')
    keys = ('u_name', 'u_phone', 'u_regtime', 'u_area', 'u_type')
    return ok([{k: r[k] for k in keys} for r in table('users') if r['u_rid'] == u_id])


def favorite_add(info, kind, key, what):
    u_id, item_id = val(info, 'u_id'), val(info, key)
    if not user(u_id):
        return fail('请先登录')
    if not find(kind, key, item_id):
        return fail(what + '不存在')
    rows = table('favorite_' + kind)
    with LOCK:
        row = next((f for f in rows if f['u_id'] == u_id and f[key] == item_id), None)
        if not row:
            row = {'c_id': next_id(), 'u_id': u_id, key: item_id}
            rows.append(row)
    return ok({'id': row['c_id']}, '收藏成功')


def favorite_del(info, kind, key):
    u_id, item_id = val(info, 'u_id'), val(info, key)
    rows = table('favorite_' + kind)
    with LOCK:
        row = next((f for f in rows if f['u_id'] == u_id and f[key] == item_id), None)
        if not row:
            return fail('没有收藏')
        rows.remove(row)
    return ok({'id': row['c_id']}, '取消收藏成功')


def favorite_status(info, kind, key):
    u_id, item_id = val(info, 'u_id'), val(info, key)
    if not user(u_id):
        return fail('请先登录')
    there = any(f['u_id'] == u_id and f[key] == item_id for f in table('favorite_' + kind))
    return ok({'status': '1' if there else '0'})


def favorite_list(info, kind, key, row_of):
    u_id = val(info, 'u_id')
    if not user(u_id):
        return fail('请先登录')
    rows = []
    for f in table('favorite_' + kind):
        item = find(kind, key, f[key]) if f['u_id'] == u_id else None
        if item:
            rows.append(dict(row_of(item), c_id=f['c_id']))
    return ok(page(rows, info))


@command('FavoriteClass.GetAdd')
def get_add(info, params):
    return favorite_add(info, 'goods', 'g_id', '商品')


@command('FavoriteClass.GetDel')
def get_del(info, params):
    return favorite_del(info, 'goods', 'g_id')


@command('FavoriteClass.GetStatus')
def get_status(info, params):
    return favorite_status(info, 'goods', 'g_id')


@command('FavoriteClass.GetList')
def get_list(info, params):
    return favorite_list(info, 'goods', 'g_id', goods_row)


@command('FavoriteClass.GetShopAdd')
def get_shop_add(info, params):
    return favorite_add(info, 'shops', 's_id', '店铺')


@command('FavoriteClass.GetShopDel')
def get_shop_del(info, params):
    return favorite_del(info, 'shops', 's_id')


@command('FavoriteClass.GetShopStatus')
def get_shop_status(info, params):
    return favorite_status(info, 'shops', 's_id')


@command('FavoriteClass.GetShopList')
def get_shop_list(info, params):
    return favorite_list(info, 'shops', 's_id', shop_row)
