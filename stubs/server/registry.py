"""Shared parts of the shop replacement server (see shop_server.py): the store, the command table
and the answer's shape that the app's services parse."""
import json

# Everything the server knows, loaded from catalogue.json at start and changed by the commands.
STORE = {}
# "Command.Name" -> function(info: dict, params: dict) -> answer (see ok / fail), for POST /api;
# "/a/path" -> function(fields: dict, fields: dict) -> answer or plain text, for a GET or POST of
# that path (the query's or the form's fields), such as the path that ConstUtils.newPost posts to.
COMMANDS = {}
# The server's own address, set at start, for image URLs in answers.
BASE = {'url': 'http://127.0.0.1:8765'}


def command(name):
    """Registers the decorated function as the handler of the named command."""
    def register(fn):
        COMMANDS[name] = fn
        return fn
    return register


def ok(data='', info='ok'):
    """A success answer; data that is not already text is sent as JSON text."""
    return {'status': '1', 'info': info, 'data': data if isinstance(data, str) else json.dumps(data, ensure_ascii=False)}


def fail(info, data=''):
    return {'status': '0', 'info': info, 'data': data if isinstance(data, str) else json.dumps(data, ensure_ascii=False)}


def image(name):
    """The URL of a placeholder image that this server serves."""
    return '%s/img/%s.png' % (BASE['url'], name)
