#!/usr/bin/env python3
"""Makes prel.sqlite, musics/*.wav and images/*.png beside this script (deterministic).
Run from the project root: python3 src/main/assets/make_prel.py"""
import math, os, random, sqlite3, struct, wave, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
# Rough WHO-style medians for months 0..12 (average of boys and girls).
LEN = [49.5, 54.2, 57.8, 60.6, 63.0, 65.0, 66.7, 68.3, 69.7, 71.1, 72.4, 73.7, 74.9]
WGT = [3.3, 4.4, 5.4, 6.1, 6.7, 7.2, 7.6, 8.0, 8.3, 8.6, 8.9, 9.1, 9.3]
SOUNDS = [("Yağmur", "yagmur", (70, 130, 200)), ("Dalga", "dalga", (40, 170, 170)),
          ("Ninni", "ninni", (230, 150, 60)), ("Beyaz Gürültü", "beyaz", (150, 150, 160))]


def at(table, day):
    m = day / 30.4375
    i = min(int(m), len(table) - 2)
    return table[i] + (table[i + 1] - table[i]) * (m - i)


def daily_lines(d):
    h, w = at(LEN, d), at(WGT, d)
    return [
        "Bebeğinizin ortalama boyu: %.1f cm" % h,
        "Bu hafta boyu yaklaşık %.1f cm uzar." % (at(LEN, d + 7) - h),
        "Günde ortalama %.1f mm uzar." % ((at(LEN, d + 1) - h) * 10),
        "Boyu doğumdan bu yana %%%d uzadı." % round((h / LEN[0] - 1) * 100),
        "Kilosu ortalama %.1f kg" % w,
        "Bu hafta yaklaşık %d gram alır." % round((at(WGT, d + 7) - w) * 1000),
        "Günde ortalama %d gram alır." % round((at(WGT, d + 1) - w) * 1000),
    ]


def make_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE ZKIDDAILY (ZDAY INTEGER, ZINFO TEXT)")
    db.execute("CREATE TABLE SLEEP (ID INTEGER PRIMARY KEY, TITLE TEXT, FILE TEXT, THUMB TEXT)")
    for d in range(1, 366):
        db.executemany("INSERT INTO ZKIDDAILY VALUES (?, ?)", [(d, s) for s in daily_lines(d)])
    db.executemany("INSERT INTO SLEEP VALUES (?, ?, ?, ?)",
                   [(i + 1, t, n + ".wav", n + ".png") for i, (t, n, _) in enumerate(SOUNDS)])
    db.execute("PRAGMA user_version = 7")
    db.commit()
    db.execute("VACUUM")
    db.close()


def make_wav(path, name, rate=8000):
    rnd = random.Random(name)
    out = bytearray()
    for i in range(rate):
        t, noise = i / rate, rnd.uniform(-1, 1)
        v = {"yagmur": 0.4 * noise,
             "dalga": noise * 0.6 * (0.5 - 0.5 * math.cos(2 * math.pi * t)),
             "ninni": 0.5 * math.sin(2 * math.pi * (440, 392, 330, 392)[int(t * 4)] * t),
             "beyaz": 0.6 * noise}[name]
        out.append(int(128 + 127 * v))
    with wave.open(path, "wb") as f:
        f.setnchannels(1)
        f.setsampwidth(1)
        f.setframerate(rate)
        f.writeframes(bytes(out))


def make_png(path, rgb, size=96):
    rows = b""
    for y in range(size):
        row = b"\0"
        for x in range(size):
            inside = (x - 47.5) ** 2 + (y - 47.5) ** 2 <= 40 ** 2
            row += bytes(rgb if inside else (255, 255, 255))
        rows += row

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


if __name__ == "__main__":
    make_db(os.path.join(HERE, "prel.sqlite"))
    for sub in ("musics", "images"):
        os.makedirs(os.path.join(HERE, sub), exist_ok=True)
    for _, name, rgb in SOUNDS:
        make_wav(os.path.join(HERE, "musics", name + ".wav"), name)
        make_png(os.path.join(HERE, "images", name + ".png"), rgb)
