#!/usr/bin/env python3
"""Stand-in for the app's JSON API server, which can't be had here.

Serves the six calls the app makes (GET /api?apicall=NAME&key=...) from a data file that a
user can swap for their own, on 127.0.0.1 only:
  all_channel, movie_category, setting       the file's lists and settings
  category_wise_movie&catID=N                the movies whose category_id is N
  user_verification&lineid=L                 the line L from the file's lines
  user_online_status&status=S&device_id=D    records (and prints) device D's status S
Usage: python3 stubs/api_server.py [DATA_FILE] [PORT]   (defaults: stubs/api-data.json, 8765)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA_FILE = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), 'api-data.json')
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8765

with open(DATA_FILE, encoding='utf-8') as f:
    DATA = json.load(f)
ONLINE = {}  # device id -> last reported status


def answer(call, query):
    if call == 'all_channel':
        return DATA['channels']
    if call == 'movie_category':
        return DATA['categories']
    if call == 'category_wise_movie':
        return [m for m in DATA['movies'] if str(m.get('category_id')) == query.get('catID')]
    if call == 'setting':
        return {'data': DATA['settings']}
    if call == 'user_verification':
        lines = [l for l in DATA['lines'] if l.get('lineid') == query.get('lineid')]
        return {'data': lines[0] if lines else None}
    if call == 'user_online_status':
        ONLINE[query['device_id']] = int(query['status'])
        print('online status: %s -> %s' % (query['device_id'], query['status']), flush=True)
        return {'data': {'status': ONLINE[query['device_id']]}}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            body = answer(query.get('apicall'), query) if url.path == '/api' else None
            code = 200 if body is not None else 404
        except (KeyError, ValueError):
            body, code = None, 400
        payload = json.dumps(body if body is not None else {'error': 'not found'}).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == '__main__':
    print('API stand-in on http://127.0.0.1:%d/ serving %s' % (PORT, DATA_FILE), flush=True)
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
