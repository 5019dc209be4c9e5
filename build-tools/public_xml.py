#!/usr/bin/env python3
"""Writes values/public.xml that pins each resource res/ defines to the id the first commit's R
files give it.  Usage: public_xml.py RES_DIR OUT_FILE R_FILE..."""
import collections, os, re, sys

res_dir, out, r_files = sys.argv[1], sys.argv[2], sys.argv[3:]
ENTRY = re.compile(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21[0-9]{8})\s*;')
CLASS = re.compile(r'(?:static\s+final|final\s+static)\s+class\s+(\w+)')

entries = []                                   # (name, id) in file order, main R first
votes = collections.defaultdict(collections.Counter)
for path in r_files:
    kind = None
    for line in open(path, encoding='utf-8'):
        m = CLASS.search(line)
        if m:
            kind = m.group(1)
        m = ENTRY.search(line)
        if m and kind != 'styleable':
            ident = int(m.group(2), 0)
            entries.append((m.group(1), ident))
            votes[ident >> 16][kind] += 1
# the pieces are cut at line breaks, so a class header may not fit its entries: the type byte decides
kinds = {byte: c.most_common(1)[0][0] for byte, c in votes.items()}

defined = {}                                   # (type, name as R spells it) -> name in res/
TAG = re.compile(r'<(string-array|integer-array|string|color|dimen|drawable|bool|integer|array|style|attr|declare-styleable|item|plurals)\b([^>]*)>')
NAME = re.compile(r'\bname="([^"]+)"')
TYPE = re.compile(r'\btype="([^"]+)"')
for folder in sorted(os.listdir(res_dir)):
    base = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, f)
        if base != 'values':
            defined[(base, f.split('.')[0])] = f.split('.')[0]
        else:
            text = open(path, encoding='utf-8').read()
            for tag, attrs in TAG.findall(text):
                name = NAME.search(attrs)
                if not name or (tag == 'attr' and ':' in name.group(1)):
                    continue
                t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
                if tag == 'item':
                    t = TYPE.search(attrs) and TYPE.search(attrs).group(1)
                if t:
                    defined[(t, name.group(1).replace('.', '_'))] = name.group(1)

seen_name, seen_id = set(), set()
lines = []
for name, ident in entries:
    kind = kinds[ident >> 16]
    if (kind, name) in defined and (kind, name) not in seen_name and ident not in seen_id:
        seen_name.add((kind, name))
        seen_id.add(ident)
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, defined[(kind, name)], ident))
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
