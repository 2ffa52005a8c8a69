#!/usr/bin/env python3
"""Stand-in for the listings web portal, which cannot be had here.

Serves, on 127.0.0.1, what the app fetches from the portal:
  /index.php?option=com_sobipro&task=api.list&vtype=sql   the listings database, a SQLite file of
      CATEGORY, ENTRY and SHARE_FAVORITE_LOADING built when asked from the data file, its image
      URLs pointing back at this server
  /images/mobile_plugin/androidbackground/category_<id>_<size>.png   a category's background
  /images/ads/<name>.png   an ad image
Images are plain placeholders. Usage: portal.py PORT [DATA]; port 0 takes a free one. The port
is printed on the first line once the server listens.
"""
import json
import os
import re
import sqlite3
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'listings.json')
ENTRY_COLUMNS = ['id', 'pid', 'position', 'title', 'address', 'town', 'website', 'email', 'phone',
                 'location', 'description', 'regions', 'specials', 'start_date', 'end_date',
                 'bottom_img', 'bottom_link', 'website_title']


def build_database(data, base):
    """The tables as the app's DAOs read them: ENTRY has a row for each category of an entry."""
    url = lambda path: base + path if path else None
    fd, path = tempfile.mkstemp(suffix='.db')
    os.close(fd)
    db = sqlite3.connect(path)
    db.execute('CREATE TABLE CATEGORY (ID INTEGER PRIMARY KEY, PID INTEGER, CATEGORY_NAME TEXT, '
               'POSITION INTEGER, TOP_IMG_URL TEXT, TOP_LINK TEXT, BOTTOM_IMG_URL TEXT, BOTTOM_LINK TEXT)')
    db.execute('CREATE TABLE ENTRY (ID INTEGER, PID INTEGER, POSITION INTEGER, TITLE TEXT, ADDRESS TEXT, '
               'TOWN_LOCATION TEXT, WEBSITE TEXT, EMAIL TEXT, PHONE TEXT, LOCATION TEXT, DESCRIPTION TEXT, '
               'REGIONS TEXT, SPECIALS TEXT, START_DATE TEXT, END_DATE TEXT, BOTTOM_IMG_URL TEXT, '
               'BOTTOM_LINK TEXT, WEBSITE_TITLE TEXT)')
    db.execute('CREATE TABLE SHARE_FAVORITE_LOADING (TYPE_NAME TEXT, BOTTOM_IMG_URL TEXT, BOTTOM_LINK TEXT)')
    for c in data['categories']:
        db.execute('INSERT INTO CATEGORY VALUES (?, ?, ?, ?, ?, ?, ?, ?)',
                   (c['id'], c['pid'], c['name'], c['position'], url(c.get('top_img')), c.get('top_link'),
                    url(c.get('bottom_img')), c.get('bottom_link')))
    for e in data['entries']:
        row = dict(e, bottom_img=url(e.get('bottom_img')))
        # The app reads the location as JSON; an entry with none has an empty one.
        row['location'] = json.dumps({'latitude': e['latitude'], 'longitude': e['longitude']}) \
            if 'latitude' in e else ''
        for pid in e['categories']:
            row['pid'] = pid
            db.execute('INSERT INTO ENTRY VALUES (%s)' % ', '.join('?' * len(ENTRY_COLUMNS)),
                       [row.get(k, '') for k in ENTRY_COLUMNS])
    for s in data['share_favorite_loading']:
        db.execute('INSERT INTO SHARE_FAVORITE_LOADING VALUES (?, ?, ?)',
                   (s['type'], url(s['bottom_img']), s['bottom_link']))
    db.commit()
    db.close()
    with open(path, 'rb') as f:
        body = f.read()
    os.remove(path)
    return body


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with open(DATA) as f:
            data = json.load(f)
        background = re.fullmatch(r'/images/mobile_plugin/androidbackground/category_(\d+)_\w+\.png', url.path)
        if url.path == '/index.php' and query == {'option': 'com_sobipro', 'task': 'api.list', 'vtype': 'sql'}:
            self.reply(build_database(data, 'http://' + self.headers['Host']), 'application/octet-stream')
        elif background and int(background.group(1)) in [c['id'] for c in data['categories']]:
            self.reply_file('background.png')
        elif re.fullmatch(r'/images/ads/\w+\.png', url.path):
            self.reply_file('ad.png')
        else:
            self.send_error(404)

    def reply_file(self, name):
        with open(os.path.join(HERE, name), 'rb') as f:
            self.reply(f.read(), 'image/png')

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
