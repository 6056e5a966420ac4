"""The shop replacement server's catalogue commands (IndexClass.*, GoodClass.GetGoodInfo, ShopClass.*):
each answer is read from STORE and the request, in the shape the app's services parse.

STORE, as loaded from catalogue.json (every value text, as the app reads it):
  classifies       [{c_id, c_classify_name, c_pid ("0" at the top), c_path, c_show_index, c_sort, c_status,
                     c_type, c_memo, c_image, c_leavel ("1".."3")}]; goods hang on level-3 classifies
  shops            [{s_id, s_name, s_logo_img, s_address ("province|city|district|street"), s_telephone, s_qq,
                     s_image1..4, s_detail, s_addtime, s_truename, u_id (the owner), s_collect_cnt (base count)}]
  shop_classifies  [{c_id, s_id, c_name, c_pid, c_path, c_showindex, c_sort, u_id}]: a shop's own goods classes
  goods            [{g_id, g_gname, g_number (stock), g_sprice, g_mprice, g_sellnum, g_desc, g_shopid,
                     g_shopclassify, g_logistics_money, g_classify, g_userid, g_isnew ("1" new), g_addtime,
                     g_image1..5, g_spec_val [{id, type, name, value "a,b"}], attr_data [{ga_id, a_name, ga_value}],
                     product_data [{gs_id, g_id, gs_number, gs_price, g_sellscore, gs_array [{name, value}]}],
                     comment_data [{c_id, u_id, c_comment, c_grade, c_status, g_id, u_head, u_truename, c_addtime}]}]
  advs, banners    [{i_id, i_title, i_url, i_sort, i_background, i_image}]: the carousel and the wide ad
  menus            [{m_id, m_title, m_image, m_classify}]: the home page's eight category shortcuts
  member_area, hot_recommend [{g_id, i_image}]; advs_goods [g_id]; advs_shops [s_id]
Image fields hold names: goods_row / shop_row turn them into this server's URLs (registry.image).
Other modules may change goods (g_number, g_sellnum, comment_data) and count favourite shops: a shop's
s_collect_cnt adds the entries of STORE['favorite_shops'] (dicts with "s_id") to its base count."""
from registry import STORE, command, ok, fail, image

IMAGE_KEYS = ('g_image1', 'g_image2', 'g_image3', 'g_image4', 'g_image5', 's_logo_img', 's_image1', 's_image2',
              's_image3', 's_image4', 'c_image', 'm_image', 'i_image', 'u_head')


def val(info, key, default=''):
    """A request field as text: the app sends values bare, quoted ('x') or as JSON numbers."""
    v = info.get(key)
    if v is None:
        return default
    v = str(v).strip()
    if len(v) >= 2 and v[0] == v[-1] == "'":
        v = v[1:-1].strip()
    return v


def intval(info, key, default):
    try:
        return int(val(info, key))
    except ValueError:
        return default


def page(rows, info):
    """The page a list asks for: s_from rows are skipped and the next s_count rows are answered, so
    the lists' windows 0/20, 20/20, 40/20 ... give rows 1-20, 21-40, 41-60 ..."""
    start = max(intval(info, 's_from', 0), 0)
    return rows[start:start + intval(info, 's_count', 20)]


def with_images(row):
    return {k: (image(v) if k in IMAGE_KEYS and v else v) for k, v in row.items()}


def find(kind, key, value):
    return next((x for x in STORE.get(kind, []) if x[key] == value), None)


def goods_row(g):
    """A goods' flat fields (no nested lists) with image URLs, as lists of goods carry them."""
    return with_images({k: v for k, v in g.items() if not isinstance(v, list)})


def shop_goods(s_id):
    return [g for g in STORE['goods'] if g['g_shopid'] == s_id]


def collect_count(s):
    return int(s['s_collect_cnt']) + sum(1 for f in STORE.get('favorite_shops', []) if f.get('s_id') == s['s_id'])


def shop_comments(s_id):
    return [c for g in shop_goods(s_id) for c in g.get('comment_data', [])]


def reputation(s):
    grades = [float(c['c_grade']) for c in shop_comments(s['s_id'])]
    return (sum(grades) / len(grades) if grades else 0, len(grades))


def good_rate(s):
    """The 好评率 the shop page shows as a percentage: the share of the shop's comments graded 4 or 5."""
    grades = [float(c['c_grade']) for c in shop_comments(s['s_id'])]
    return round(100 * sum(1 for g in grades if g >= 4) / len(grades)) if grades else 0


def shop_row(s):
    """A shop's fields with image URLs and the counts computed from the goods, comments and favourites."""
    row = with_images(s)
    goods = shop_goods(s['s_id'])
    row.update(s_logo=row['s_logo_img'], s_city=s['s_address'].split('|')[1], s_allcount=str(len(goods)),
               s_newcount=str(sum(1 for g in goods if g['g_isnew'] == '1')), s_collect_cnt=str(collect_count(s)),
               s_comment_cnt=str(good_rate(s)))
    return row


def same_city(a, b):
    return a.rstrip('市') == b.rstrip('市')


def subtree(c_id):
    """The ids of a classify and of every classify under it."""
    ids, todo = set(), [c_id]
    while todo:
        cur = todo.pop()
        ids.add(cur)
        todo += [c['c_id'] for c in STORE['classifies'] if c['c_pid'] == cur]
    return ids


def goods_query(info, goods, new_key):
    """Keyword (s_text), new goods only (s_new / s_isnew = 1), order (s_sort: 0 as listed, 1 price up,
    2 price down, 3 best sellers first) and the page (s_from, s_count: see page)."""
    text = val(info, 's_text').lower()
    if text:
        goods = [g for g in goods if text in g['g_gname'].lower()]
    if val(info, new_key) == '1':
        goods = [g for g in goods if g['g_isnew'] == '1']
    sort = val(info, 's_sort', '0')
    if sort in ('1', '2'):
        goods = sorted(goods, key=lambda g: float(g['g_sprice']), reverse=sort == '2')
    elif sort == '3':
        goods = sorted(goods, key=lambda g: int(g['g_sellnum']), reverse=True)
    return [goods_row(g) for g in page(goods, info)]


def member_rows(picks):
    rows = []
    for p in picks:
        g = find('goods', 'g_id', p['g_id'])
        if g:
            row = goods_row(g)
            row['i_image'] = image(p['i_image'])
            rows.append(row)
    return rows


def advs_goods():
    return [goods_row(g) for g in (find('goods', 'g_id', i) for i in STORE['advs_goods']) if g]


def advs_shops():
    return [shop_row(s) for s in (find('shops', 's_id', i) for i in STORE['advs_shops']) if s]


@command('IndexClass.GetIndexData')
def index_data(info, params):
    return ok({'advs_data': [with_images(a) for a in STORE['advs']],
               'menu_data': [with_images(m) for m in STORE['menus']],
               'menber_data': member_rows(STORE['member_area']),
               'hot_data': member_rows(STORE['hot_recommend']),
               'shop_data': advs_shops(),
               'good_data': advs_goods(),
               'banner_data': [with_images(a) for a in STORE['banners']]})


@command('IndexClass.GetAdvs')
def advs(info, params):
    return ok([with_images(a) for a in STORE['advs']])


@command('IndexClass.GetLenghAdvs')
def lengh_advs(info, params):
    return ok([with_images(a) for a in STORE['banners']])


@command('IndexClass.GetAdvsGood')
def get_advs_good(info, params):
    return ok(advs_goods())


@command('IndexClass.GetAdvsShop')
def get_advs_shop(info, params):
    return ok(advs_shops())


@command('IndexClass.GetHotRecommend')
def hot_recommend(info, params):
    return ok(member_rows(STORE['hot_recommend']))


@command('IndexClass.GetMenberArea')
def menber_area(info, params):
    return ok(member_rows(STORE['member_area']))


@command('IndexClass.GetClassifyData')
def classify_data(info, params):
    return ok({'class%d_data' % level: [with_images(c) for c in STORE['classifies'] if c['c_leavel'] == str(level)]
               for level in (1, 2, 3)})


@command('IndexClass.GetClassifyGoodData')
def classify_good_data(info, params):
    """The classify's children (class_data) and a page of the goods under it (good_data)."""
    c_id = val(info, 'c_id')
    if not find('classifies', 'c_id', c_id):
        return fail('分类不存在')
    ids = subtree(c_id)
    return ok({'class_data': [with_images(c) for c in STORE['classifies'] if c['c_pid'] == c_id],
               'good_data': goods_query(info, [g for g in STORE['goods'] if g['g_classify'] in ids], 's_new')})


@command('IndexClass.GetGoodList')
def good_list(info, params):
    """Goods of the shops in the city s_city (all cities when it is not sent)."""
    city = val(info, 's_city')
    shops = {s['s_id'] for s in STORE['shops'] if not city or same_city(s['s_address'].split('|')[1], city)}
    return ok(goods_query(info, [g for g in STORE['goods'] if g['g_shopid'] in shops], 's_new'))


@command('IndexClass.GetSearchGoodOnClassify')
def search_good_on_classify(info, params):
    """Goods under the classify s_type (any level; all goods when empty)."""
    c_id = val(info, 's_type')
    goods = STORE['goods']
    if c_id:
        ids = subtree(c_id)
        goods = [g for g in goods if g['g_classify'] in ids]
    return ok(goods_query(info, goods, 's_isnew'))


@command('IndexClass.GetShopList')
def shop_list(info, params):
    """Shops by name (s_text) and city (s_city), s_sort 0 most collected first, 1 best graded first."""
    text, city = val(info, 's_text').lower(), val(info, 's_city')
    shops = [s for s in STORE['shops'] if text in s['s_name'].lower()
             and (not city or same_city(s['s_address'].split('|')[1], city))]
    if val(info, 's_sort', '0') == '1':
        shops.sort(key=reputation, reverse=True)
    else:
        shops.sort(key=collect_count, reverse=True)
    return ok([shop_row(s) for s in page(shops, info)])


@command('GoodClass.GetGoodInfo')
def good_info(info, params):
    """A goods with its specs, attributes, spec combinations, comments (newest first) and its shop."""
    g = find('goods', 'g_id', val(info, 'g_id'))
    if not g:
        return fail('商品不存在')
    row = goods_row(g)
    shop = shop_row(find('shops', 's_id', g['g_shopid']))
    for k in ('s_name', 's_logo_img', 's_address', 's_detail', 's_newcount', 's_allcount', 's_collect_cnt', 's_qq'):
        row[k] = shop[k]
    row.update(g_spec_val=g['g_spec_val'], attr_data=g['attr_data'], product_data=g['product_data'],
               comment_data=sorted((with_images(c) for c in g['comment_data']),
                                   key=lambda c: c['c_addtime'], reverse=True))
    return ok(row)


@command('ShopClass.GetShopInfo')
def shop_info(info, params):
    """A shop with its goods, best sellers first."""
    s = find('shops', 's_id', val(info, 's_id'))
    if not s:
        return fail('店铺不存在')
    row = shop_row(s)
    row['goods_data'] = [goods_row(g) for g in sorted(shop_goods(s['s_id']), key=lambda g: -int(g['g_sellnum']))]
    return ok(row)


@command('ShopClass.GetShopClassify')
def shop_classify(info, params):
    s_id = val(info, 's_id')
    if not find('shops', 's_id', s_id):
        return fail('店铺不存在')
    return ok([c for c in STORE['shop_classifies'] if c['s_id'] == s_id])


@command('ShopClass.GetSearchGoodOnShop')
def search_good_on_shop(info, params):
    """The shop's goods, in its own classify s_type when sent."""
    s_id, c_id = val(info, 's_id'), val(info, 's_type')
    goods = [g for g in shop_goods(s_id) if not c_id or g['g_shopclassify'] == c_id]
    return ok(goods_query(info, goods, 's_isnew'))
