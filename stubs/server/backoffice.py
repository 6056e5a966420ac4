"""The shop's back office on the shop replacement server (see shop_server.py): what the shop's
staff change in the catalogue that the home page offers. POST /backoffice with "key" (a part of
the store loaded from catalogue.json, such as hot_recommend or menus) and "value" (its new content
as JSON text) replaces that part; the answer's data is the content it replaced, so it can be put
back. Tests use it to change what the server holds."""
import json

from registry import STORE, command, ok, fail


@command('/backoffice')
def backoffice(fields, _):
    key = fields.get('key', '')
    if key not in STORE:
        return fail('no such part: %s' % key)
    old = STORE[key]
    STORE[key] = json.loads(fields.get('value', 'null'))
    return ok(old)
