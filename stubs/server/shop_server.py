#!/usr/bin/env python3
"""The shop replacement server: a small working stand-in for the shop's server, which can't be
had here. It answers every command the app sends (POST /api with "command" and "info", a JSON
object as text) from its store, loaded from catalogue.json and changed by the requests, and serves
plain placeholder images and the pictures the app uploads under /img/.
Run: python3 stubs/server/shop_server.py [port] (8765)."""
import json
import mimetypes
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from registry import STORE, COMMANDS, BASE, fail  # noqa: E402
import catalogue, account, trade, backoffice  # noqa: E402,F401  (each registers its commands)


def placeholder_png(name):
    """A small solid PNG whose colour comes from the name, so pictures tell apart."""
    rgb = bytes((zlib.crc32(name.encode()) >> s) & 0xff | 0x40 for s in (0, 8, 16))
    raw = b''.join(b'\x00' + rgb * 32 for _ in range(32))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 32, 32, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, handler, info, params):
        answer = handler(info, params)
        if isinstance(answer, str):
            self.send(200, answer.encode('utf-8'), 'text/plain; charset=utf-8')
        else:
            self.send(200, json.dumps(answer, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path in COMMANDS:
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            self.answer(COMMANDS[url.path], query, query)
        elif self.path.startswith('/img/'):
            name = self.path[5:]
            if name in STORE.get('uploads', {}):  # the pictures the app uploaded (account.py)
                self.send(200, STORE['uploads'][name], mimetypes.guess_type(name)[0])
            else:
                self.send(200, placeholder_png(name), 'image/png')
        elif self.path == '/':
            self.send(200, b'shop replacement server', 'text/plain')
        else:
            self.send(404, b'not found', 'text/plain')

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True).items()}
        if self.path != '/api':
            handler = COMMANDS.get(urlsplit(self.path).path)
            return self.answer(handler, form, form) if handler else self.send(404, b'not found', 'text/plain')
        try:
            info = json.loads(form.get('info') or '{}')
        except ValueError:
            info = {}
        handler = COMMANDS.get(form.get('command')) or (lambda i, p: fail('unknown command %s' % p.get('command')))
        self.answer(handler, info, form)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    BASE['url'] = 'http://127.0.0.1:%d' % port
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'catalogue.json'), encoding='utf-8') as f:
        STORE.update(json.load(f))
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()


if __name__ == '__main__':
    main()
