#!/usr/bin/env python3
"""Writes the game's data files from tools/data.txt into src/main/resources/.

Run from anywhere: python3 tools/gendata.py   (Python 3, standard library only)

A file is named by the hex of its resource index (/1f6), or is a pack named
by its pack number (/0, /16). All numbers are big-endian, as DataInput reads:
  pack     u16 flags (0: each entry names its index), u16 n,
           n x {u16 index, s32 offset}, s32 end offset, then the entries back
           to back in ascending index order (offset 0 = first entry)
  string   a pack entry written by writeUTF (u16 length + UTF-8)
  id list  u16 count, count x s32 id
  image    PNG (8-bit RGBA)
  sound    WAV (PCM 16-bit mono 8000 Hz), played as audio/x-wav
  ranges   5 x {s16 first, s16 last} bank image ids (first > last: empty)
  parts    s16 P, P x {s16 bank image id, s8 flags}
  groups   s16 G, G x {s8 n, n x {s16 part, s16 x, s16 y}}
  anims    s16 A, A x {s16 F, F x {s16 group, s16 ms}}
  font     u8 0,0,0, u8 ascent, u8 0, u8 line height, s8 spacing, s8 0,
           u16 N, u16 M, UTF of the N atlas chars (ascending),
           N x {s16 srcX, s16 srcY, s8 w, s8 h, s8 xOff, s8 yOff, s8 advance, s8 0},
           M x {u16 char, s8 0, s8 advance}: '\t' then ' '
"""
import os, re, struct, unicodedata, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'src', 'main', 'resources')
files, packs = {}, {}


def put(idx, pack, data):
    for p in [None] + list(packs):
        assert idx not in (files if p is None else packs[p]), hex(idx)
    if pack is None:
        files[idx] = data
    else:
        packs.setdefault(pack, {})[idx] = data


def utf(s):
    b = s.encode('utf-8')
    assert '\0' not in s and len(b) < 65536
    return struct.pack('>H', len(b)) + b


def id_list(ids):
    return struct.pack('>H', len(ids)) + b''.join(struct.pack('>i', i) for i in ids)


def png(w, h, pixels):
    """pixels: list of h rows, each a list of w (r, g, b, a) tuples."""
    def chunk(tag, data):
        return (struct.pack('>I', len(data)) + tag + data
                + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff))
    raw = b''.join(b'\0' + bytes(c for p in row for c in p) for row in pixels)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def rect(w, h, colour):
    c = bytes.fromhex(colour + 'ff'[:8 - len(colour)])
    return png(w, h, [[tuple(c)] * w] * h)


def wav(hz, ms):
    n = 8000 * ms // 1000
    s = [0 if not hz else (6000 if (i * hz * 2 // 8000) % 2 else -6000) for i in range(n)]
    data = struct.pack('<%dh' % n, *s)
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt '
            + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 16000, 2, 16)
            + b'data' + struct.pack('<I', len(data)) + data)


def unescape(s):
    sub = {'n': '\n', 'c': '\x0b', 'r': '\x0c', 't': '\t', 's': ' ', '\\': '\\'}
    return re.sub(r'\\(.)', lambda m: sub[m.group(1)], s)


def read_source():
    sections, cur = [], None
    with open(os.path.join(HERE, 'data.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.rstrip('\n')
            m = re.match(r'\[([a-z].*?)\]', line)
            if m:
                cur = (m.group(1).split(), [])
                sections.append(cur)
            elif cur and line.strip() and not line.startswith('#'):
                if cur[0][0] not in ('strings', 'glyphs'):
                    line = line.split('#')[0]
                if line.strip():
                    cur[1].append(line)
    return sections


def glyph_table(lines):
    """Returns {char: rows of 0/1 lists, 11 rows: 2 for marks, 7, 2 below}."""
    tok = ' '.join(lines).split()
    rows = lambda code: [[int(c, 32) >> (4 - x) & 1 for x in range(5)] for c in code]
    blank = [[0] * 5 for _ in range(2)]
    marks, g = {}, {}
    for ch, code in zip(tok[::2], tok[1::2]):
        if len(ch) > 1:
            marks[chr(int(ch[1:], 16))] = rows(code)
        else:
            g[ch] = blank + rows(code) + blank
    for c in map(chr, range(0xc0, 0xde)):
        d = unicodedata.normalize('NFD', c)
        if len(d) == 2 and d[0] in g and d[1] in marks:
            m, body = marks[d[1]], g[d[0]][2:9]
            g[c] = blank + body + m if d[1] == '\u0327' else m + body + blank
    for c in map(chr, range(0x61, 0xff)):             # small letters: capitals
        if c not in g and c.upper() in g:
            g[c] = g[c.upper()]
    return g


def font(metrics, atlas, style, glyphs):
    chars = sorted(glyphs)
    cells, x, out = {}, 0, []
    img = [[] for _ in range(11)]
    for c in chars:
        rows = glyphs[c]
        if style == 'bold':
            rows = [[r[i] | (r[i - 1] if i else 0) for i in range(5)] + [r[4]] for r in rows]
        cols = [i for i in range(len(rows[0])) if any(r[i] for r in rows)]
        key = id(glyphs[c])
        if key not in cells:                          # aliases share a cell
            a, b = cols[0], cols[-1] + 1
            for y in range(11):
                img[y] += [(255, 255, 255, 255) if rows[y][i] else (0, 0, 0, 0)
                           for i in range(a, b)] + [(0, 0, 0, 0)]
            cells[key] = (x, b - a)
            x += b - a + 1
        sx, w = cells[key]
        out.append(struct.pack('>hhbbbbbb', sx, 0, w, 11, 0, 0, w, 0))
    put(atlas, None, png(x, 11, img))
    data = (bytes([0, 0, 0, 0, 0, 12, 1, 0]) + struct.pack('>HH', len(chars), 2)
            + utf(''.join(chars)) + b''.join(out)
            + struct.pack('>HbbHbb', 9, 0, 16, 32, 0, 4))
    put(metrics, None, data)


def main():
    sections = read_source()
    english = None
    for head, lines in sections:
        kind, args = head[0], head[1:]
        if kind == 'strings':
            texts = dict((int(i, 16), unescape(t)) for i, t in (l.split(' ', 1) for l in lines))
            english = english or texts
            merged = dict(english)
            merged.update(texts)
            packs[int(args[1])] = {i: utf(t) for i, t in merged.items()}
        elif kind == 'levels':
            pack, idx = int(args[0]), int(args[1], 16)
            for v in ' '.join(lines).split():
                put(idx, pack, utf(str(int(v))))
                idx += 1
        elif kind in ('images', 'sounds', 'lists'):
            for l in lines:
                t = l.split()
                idx, pack = int(t[0], 16), None if t[1] == '-' else int(t[1])
                if kind == 'images':
                    put(idx, pack, rect(int(t[2]), int(t[3]), t[4]))
                elif kind == 'sounds':
                    put(idx, pack, wav(int(t[2]), int(t[3])))
                else:
                    ids = []
                    for r in t[2:]:
                        a, _, b = r.partition('..')
                        ids += range(int(a, 16), int(b or a, 16) + 1)
                    put(idx, pack, id_list(ids))
        elif kind == 'bank':
            ranges, table, parts, groups = (int(a, 16) for a in args)
            bank = [l.split() for l in lines]
            n = len(bank)
            put(ranges, None, struct.pack('>hh', 0, n - 1) + struct.pack('>hh', 0, -1) * 4)
            put(table, 22, id_list([0x02000000 | int(b[0], 16) for b in bank]))
            put(parts, None, struct.pack('>h', n) + b''.join(struct.pack('>hb', i, 0) for i in range(n)))
            g = struct.pack('>h', n)
            for i, b in enumerate(bank):
                idx, w, h = int(b[0], 16), int(b[1]), int(b[2])
                put(idx, None, rect(w, h, b[3]))
                g += struct.pack('>bhhh', 1, i, -(w // 2), -(h // 2))
            put(groups, None, g)
        elif kind == 'anims':
            anims_id, table = int(args[0], 16), int(args[1], 16)
            anims = []
            for l in lines:
                t = l.split()
                rep = int(t.pop(0)[:-1]) if t[0].endswith('x') else 1
                frames = []
                for f in t:
                    m = re.match(r'(\d+)(?::(\d+))?(?:\*(\d+))?$', f)
                    frames += [(int(m.group(1)), int(m.group(2) or 100))] * int(m.group(3) or 1)
                anims += [frames] * rep
            data = struct.pack('>h', len(anims))
            for frames in anims:
                assert frames and all(d > 0 for _, d in frames)
                data += struct.pack('>h', len(frames)) + b''.join(struct.pack('>hh', *f) for f in frames)
            put(anims_id, None, data)
            put(table, 22, id_list([0x03000000 | parts, 0x03000000 | groups, 0x03000000 | anims_id]))
        elif kind == 'glyphs':
            glyphs = glyph_table(lines)
    for head, lines in sections:
        if head[0] == 'font':
            font(int(head[1], 16), int(head[2], 16), head[3], glyphs)

    os.makedirs(OUT, exist_ok=True)
    for idx, data in files.items():
        assert idx not in packs
        with open(os.path.join(OUT, '%x' % idx), 'wb') as f:
            f.write(data)
    for p, entries in packs.items():
        keys = sorted(entries)
        head, body = struct.pack('>HH', 0, len(keys)), b''
        for k in keys:
            head += struct.pack('>Hi', k, len(body))
            body += entries[k]
        with open(os.path.join(OUT, '%x' % p), 'wb') as f:
            f.write(head + struct.pack('>i', len(body)) + body)
    print('%d files, %d packs written to %s' % (len(files), len(packs), os.path.normpath(OUT)))


main()
