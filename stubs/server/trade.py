"""The shop replacement server's cart, order and address commands (CartClass.*, OrderClass.*,
Account.GetList / AddAddress / UpdateAddress / DelAddress) and the stand-in of the payment test
server (GET /sim/gettn hands out a transaction number). Each answer is computed from STORE and the
request, in the shape GoodsService, OrderService and AddressService parse.

STORE keys kept here (made on first use; every value text, as the app reads it):
  carts      [{c_id, u_id, g_id, gs_id ("" for none), c_number}]
  addresses  [{a_id, a_userid, a_address ("province|city|district"), a_detail, a_status ("1" default),
               a_mobile, a_phone, a_truename, a_post}]
  orders     [{o_id, o_no, u_id, o_status (a state name, STATES), o_create_time, o_pay_amount, o_logistics,
               o_truename, o_telephone, o_postcode, o_address, o_detail, o_phone, s_id, s_name, s_telephone,
               s_truename, s_qq, o_iscomment ("1" appraised), gs_id, good_data [{g_id, g_gname, g_image1,
               g_sprice, g_num, gs_array}], f_id, f_text (the refund's reason and explanation)}]
An appraisal adds its comments to the goods' comment_data."""
import itertools
import threading
import time

from registry import STORE, command, ok, fail, image
from catalogue import val, intval, find

# The order states, by the number the my-orders tabs send (0: all), then those no tab lists.
STATES = ['全部', '待付款', '待发货', '待收货', '待评价']
DONE, REFUNDING = '已完成', '退款中'
LOCK = threading.Lock()
IDS = itertools.count(1)


def table(name):
    return STORE.setdefault(name, [])


def new_id():
    with LOCK:
        return str(next(IDS))


def logged_in(info):
    """The requesting user's id, or None when it names no user."""
    u_id = val(info, 'u_id')
    return u_id if u_id and find('users', 'u_id', u_id) else None


def product(g, gs_id):
    return next((p for p in g.get('product_data', []) if p['gs_id'] == gs_id), None) if gs_id else None


def price(g, gs_id):
    p = product(g, gs_id)
    return float(p['gs_price'] if p else g['g_sprice'])


def stock(g, gs_id):
    p = product(g, gs_id)
    return int(p['gs_number'] if p else g['g_number'])


def goods_line(g, gs_id, number, number_key):
    """One goods of the cart or of an order, with its spec's price and values."""
    p = product(g, gs_id)
    return {'g_id': g['g_id'], 'g_gname': g['g_gname'], 'g_image1': image(g['g_image1']), 'g_mprice': g['g_mprice'],
            'g_sprice': '%.2f' % price(g, gs_id), number_key: str(number), 'gs_id': gs_id,
            'gs_array': p['gs_array'] if p else ''}


def by_shop(lines):
    """(shop, [(goods, gs_id, number, cart id)]) in the order the shops first appear."""
    shops = {}
    for g, gs_id, number, c_id in lines:
        shops.setdefault(g['g_shopid'], []).append((g, gs_id, number, c_id))
    return [(find('shops', 's_id', s_id), rows) for s_id, rows in shops.items()]


def amounts(rows):
    """(goods total + postage, postage) of one shop's rows; the postage is the shop's highest."""
    postage = max(float(g['g_logistics_money'] or 0) for g, _, _, _ in rows)
    return sum(price(g, gs_id) * number for g, gs_id, number, _ in rows) + postage, postage


def address_of(u_id, a_id=''):
    mine = [a for a in table('addresses') if a['a_userid'] == u_id]
    if a_id:
        return next((a for a in mine if a['a_id'] == a_id), None)
    return next((a for a in mine if a['a_status'] == '1'), mine[0] if mine else None)


def summary(u_id, lines, number_key):
    """The checkout's data: the user's default address and the goods by shop with their amounts."""
    a = address_of(u_id)
    shop_data = []
    for s, rows in by_shop(lines):
        pay, postage = amounts(rows)
        good_data = []
        for g, gs_id, number, c_id in rows:
            good_data.append(dict(goods_line(g, gs_id, number, number_key), c_id=c_id))
        shop_data.append({'s_id': s['s_id'], 's_name': s['s_name'], 'o_logistics': '%.2f' % postage,
                          'o_pay_amount': '%.2f' % pay, 'good_data': good_data})
    return {'address_data': [a] if a else [], 'shop_data': shop_data}


def cart_lines(u_id, c_ids):
    rows = [c for c in table('carts') if c['u_id'] == u_id and c['c_id'] in c_ids]
    return [(find('goods', 'g_id', c['g_id']), c['gs_id'], int(c['c_number']), c['c_id']) for c in rows]


def buy_now_line(info):
    g = find('goods', 'g_id', val(info, 'g_id'))
    return [(g, val(info, 'gs_id'), max(intval(info, 'g_num', 1), 1), '')] if g else []


def make_orders(u_id, a, lines):
    """One order per shop, unpaid; answers the orders' ids (joined by ",") and their total."""
    made = []
    for s, rows in by_shop(lines):
        pay, postage = amounts(rows)
        o_id = new_id()
        region = a['a_address']
        table('orders').insert(0, {
            'o_id': o_id, 'o_no': time.strftime('%Y%m%d%H%M%S') + o_id, 'u_id': u_id, 'o_status': STATES[1],
            'o_create_time': time.strftime('%Y-%m-%d %H:%M:%S'), 'o_pay_amount': '%.2f' % pay,
            'o_logistics': '%.2f' % postage, 'o_truename': a['a_truename'], 'o_telephone': a['a_mobile'],
            'o_postcode': a['a_post'], 'o_address': region, 'o_detail': a['a_detail'], 'o_phone': a['a_phone'],
            's_id': s['s_id'], 's_name': s['s_name'], 's_telephone': s['s_telephone'],
            's_truename': s['s_truename'], 's_qq': s['s_qq'], 'o_iscomment': '0', 'gs_id': '',
            'good_data': [goods_line(g, gs_id, number, 'g_num') for g, gs_id, number, _ in rows],
            'f_id': '', 'f_text': ''})
        made.append((o_id, pay))
    return ok({'o_id': ','.join(o for o, _ in made), 'o_pay_amount': '%.2f' % sum(p for _, p in made)}, '订单已生成')


# ---- the cart ----

@command('CartClass.AddCart')
def add_cart(info, params):
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    g = find('goods', 'g_id', val(info, 'g_id'))
    if not g:
        return fail('该商品不存在')
    gs_id, number = val(info, 'gs_id'), intval(info, 'g_num', 0)
    if number < 1:
        return fail('请选择购买数量')
    with LOCK:
        row = next((c for c in table('carts') if (c['u_id'], c['g_id'], c['gs_id']) == (u_id, g['g_id'], gs_id)), None)
        total = number + (int(row['c_number']) if row else 0)
        if total > stock(g, gs_id):
            return fail('库存不足')
        if not row:
            row = {'c_id': str(next(IDS)), 'u_id': u_id, 'g_id': g['g_id'], 'gs_id': gs_id}
            table('carts').append(row)
        row['c_number'] = str(total)
    return ok({'c_id': row['c_id']}, '加入购物车成功')


def cart_row(info):
    u_id = logged_in(info)
    return next((c for c in table('carts') if c['c_id'] == val(info, 'c_id') and c['u_id'] == u_id), None)


@command('CartClass.UpNumCart')
def up_num_cart(info, params):
    row = cart_row(info)
    if not row:
        return fail('购物车中没有该商品')
    number = intval(info, 'c_num', 0)
    if number < 1 or number > stock(find('goods', 'g_id', row['g_id']), row['gs_id']):
        return fail('库存不足')
    row['c_number'] = str(number)
    return ok('', '修改成功')


@command('CartClass.DelCart')
def del_cart(info, params):
    row = cart_row(info)
    if not row:
        return fail('购物车中没有该商品')
    table('carts').remove(row)
    return ok('', '删除成功')


@command('CartClass.GetList')
def cart_list(info, params):
    """The user's cart by shop, as GoodsService.getCartList reads it."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    lines = cart_lines(u_id, [c['c_id'] for c in table('carts')])
    return ok([{'s_id': s['s_id'], 's_name': s['s_name'], 's_telephone': s['s_telephone'],
                'goods_list': [dict(goods_line(g, gs_id, number, 'c_number'), c_id=c_id)
                               for g, gs_id, number, c_id in rows]} for s, rows in by_shop(lines)])


# ---- orders ----

@command('OrderClass.GetOrderMakeList')
def order_make_list(info, params):
    """The checkout of the cart's goods named in c_id ("1,2")."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    return ok(summary(u_id, cart_lines(u_id, val(info, 'c_id').split(',')), 'c_number'))


@command('OrderClass.GetOrderMake')
def order_make(info, params):
    """The checkout of one goods bought at once (g_id, gs_id, g_num)."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    return ok(summary(u_id, buy_now_line(info), 'g_num'))


@command('OrderClass.GetOrderAddList')
def order_add_list(info, params):
    """Orders the cart's goods named in c_id to the address a_id; they leave the cart."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    a = address_of(u_id, val(info, 'a_id'))
    lines = cart_lines(u_id, val(info, 'c_id').split(','))
    if not a or not lines:
        return fail('请选择收货地址' if not a else '购物车中没有这些商品')
    answer = make_orders(u_id, a, lines)
    for _, _, _, c_id in lines:
        table('carts')[:] = [c for c in table('carts') if c['c_id'] != c_id]
    return answer


@command('OrderClass.GetOrderAddInfo')
def order_add_info(info, params):
    """Orders one goods at once (g_id, gs_id, g_num) to the address a_id."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    a = address_of(u_id, val(info, 'a_id'))
    lines = buy_now_line(info)
    if not a or not lines:
        return fail('请选择收货地址' if not a else '该商品不存在')
    return make_orders(u_id, a, lines)


def public(o):
    return {k: v for k, v in o.items() if k != 'u_id'}


@command('OrderClass.GetOrderList')
def order_list(info, params):
    """The user's orders, newest first, in the tab's state (o_status: its number, 0 for all)."""
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    state = intval(info, 'o_status', 0)
    return ok([public(o) for o in table('orders')
               if o['u_id'] == u_id and (state <= 0 or state >= len(STATES) or o['o_status'] == STATES[state])])


@command('OrderClass.GetOrderInfo')
def order_info(info, params):
    o = find('orders', 'o_id', val(info, 'o_id'))
    return ok([public(o)]) if o else fail('订单不存在')


def own_order(info):
    u_id = logged_in(info)
    return next((o for o in table('orders') if o['o_id'] == val(info, 'o_id') and o['u_id'] == u_id), None)


@command('OrderClass.GetOrderWrite')
def order_write(info, params):
    """Appraises the order's goods: c_text is a list of {g_id, c_comment, c_grade}."""
    o = own_order(info)
    if not o:
        return fail('订单不存在')
    if o['o_iscomment'] == '1':
        return fail('该订单已评价')
    texts = info.get('c_text') if isinstance(info.get('c_text'), list) else []
    u = find('users', 'u_id', o['u_id'])
    for t in texts:
        g = find('goods', 'g_id', val(t, 'g_id'))
        if g:
            g.setdefault('comment_data', []).append({
                'c_id': new_id(), 'u_id': o['u_id'], 'c_comment': val(t, 'c_comment'), 'c_grade': val(t, 'c_grade'),
                'c_status': '1', 'g_id': g['g_id'], 'u_head': u.get('u_head', ''), 'u_truename': u.get('u_truename', ''),
                'c_addtime': time.strftime('%Y-%m-%d %H:%M:%S')})
    o['o_iscomment'] = '1'
    if o['o_status'] == STATES[4]:
        o['o_status'] = DONE
    return ok('', '评价成功')


@command('OrderClass.GetOrderExit')
def order_exit(info, params):
    """Asks a refund of the order: the reason's number (f_id) and the explanation (f_text)."""
    o = own_order(info)
    if not o:
        return fail('订单不存在')
    if o['o_status'] == REFUNDING:
        return fail('该订单已申请退款')
    o.update(o_status=REFUNDING, f_id=val(info, 'f_id'), f_text=val(info, 'f_text'))
    return ok('', '退款申请已提交')


@command('/sim/gettn')
def get_tn(fields, params):
    """The payment test server's stand-in: a new transaction number, as plain text."""
    return time.strftime('%Y%m%d%H%M%S') + '%07d' % int(new_id())


# ---- addresses ----

ADDRESS_FIELDS = (('a_address', 'address'), ('a_detail', 'detail'), ('a_status', 'status'), ('a_mobile', 'mobile'),
                  ('a_phone', 'phone'), ('a_truename', 'truename'), ('a_post', 'post'))


def save_address(a, info):
    a.update({key: val(info, field) for key, field in ADDRESS_FIELDS})
    if a['a_status'] == '1':
        for other in table('addresses'):
            if other is not a and other['a_userid'] == a['a_userid']:
                other['a_status'] = '0'


@command('Account.GetList')
def address_list(info, params):
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    return ok([a for a in table('addresses') if a['a_userid'] == u_id])


@command('Account.AddAddress')
def add_address(info, params):
    u_id = logged_in(info)
    if not u_id:
        return fail('请先登录')
    a = {'a_id': new_id(), 'a_userid': u_id}
    save_address(a, info)
    table('addresses').append(a)
    return ok({'id': a['a_id']}, '添加成功')


@command('Account.UpdateAddress')
def update_address(info, params):
    a = address_of(logged_in(info), val(info, 'id'))
    if not a:
        return fail('地址不存在')
    save_address(a, info)
    return ok({'id': a['a_id']}, '修改成功')


@command('Account.DelAddress')
def del_address(info, params):
    a = address_of(logged_in(info), val(info, 'id'))
    if not a:
        return fail('地址不存在')
    table('addresses').remove(a)
    # the app reads the deleted address's id from the answer's info
    return ok('', a['a_id'])
