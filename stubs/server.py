#!/usr/bin/env python3
"""Stand-in for the servers that Lumen Player calls, which can't be had here.

It serves, on 127.0.0.1:443 over HTTPS, with a certificate it makes when it starts:
  servicio.example     the Xtream panel (player_api.php) and api_eventos.php, api_publicaciones.php,
                       api_detalle.php, api_version.php
  demo-server.example  demo_signup.php, which creates demo accounts on the panel
  catalog.example      the streams (/live, /movie, /direct), images and M3U lists
  storefront.example,
  downloads.example    the update's APK, as a file
Answers come from stubs/data/panel.json, the files under stubs/files and the request.

Usage: python3 stubs/server.py OUT_DIR
OUT_DIR receives the certificate, truststore.jks (password lumenstub), a hosts file mapping the
names above to 127.0.0.1 (for -Djdk.net.hosts.file) and, once listening, a file named ready.
"""
import json
import os
import secrets
import ssl
import subprocess
import sys
import threading
import time
import urllib.parse
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
HOSTS = ["servicio.example", "demo-server.example", "catalog.example", "storefront.example", "downloads.example"]
STOREPASS = "lumenstub"

# Silent MPEG-1 Layer III frames: 128 kb/s, 44.1 kHz, mono, 417 bytes, 1152 samples each.
FRAME = b"\xff\xfb\x90\xc0" + bytes(413)
FRAME_SECONDS = 1152 / 44100
SEGMENT_FRAMES = 77                    # about 2 s per HLS segment
SEGMENT_SECONDS = SEGMENT_FRAMES * FRAME_SECONDS
LIVE_WINDOW = 6                        # segments listed in a live playlist
VOD_SECONDS = 120
CONTENT_TYPES = {".png": "image/png", ".apk": "application/vnd.android.package-archive",
                 ".m3u": "audio/x-mpegurl", ".m3u8": "application/vnd.apple.mpegurl", ".mp3": "audio/mpeg"}

with open(os.path.join(HERE, "data", "panel.json"), encoding="utf-8") as f:
    DATA = json.load(f)

STARTED = time.time()
LOCK = threading.Lock()
ACCOUNTS = {}
DEMO_BY_DEVICE = {}


def add_account(username, password, status, exp_date, max_connections, categorias=None):
    ACCOUNTS[username] = {"username": username, "password": password, "status": status,
                          "exp_date": str(int(exp_date)), "max_connections": max_connections,
                          "categorias": categorias, "created_at": str(int(time.time()))}


for a in DATA["accounts"]:
    add_account(a["username"], a["password"], a["status"], STARTED + a["exp_days"] * 86400,
                a["max_connections"], a.get("categorias"))


def account_for(username, password):
    """The account that these credentials open, or None."""
    acc = ACCOUNTS.get(username or "")
    if acc is None or not secrets.compare_digest(acc["password"], password or ""):
        return None
    return acc


def login_answer(acc, username):
    if acc is None:
        return {"user_info": {"username": username, "auth": 0, "message": "Usuario o contraseña incorrectos."}}
    info = {"username": acc["username"], "password": acc["password"], "status": acc["status"],
            "exp_date": acc["exp_date"], "max_connections": acc["max_connections"], "created_at": acc["created_at"]}
    if acc["status"] != "Active":
        info.update(auth=0, message="Tu cuenta está suspendida. Comunicate con tu proveedor.")
    elif int(acc["exp_date"]) < time.time():
        info.update(auth=0, status="Expired", message="Tu cuenta venció. Renovala para seguir viendo.")
    else:
        info.update(auth=1, message="")
    return {"user_info": info, "server_info": {"url": "catalog.example", "https_port": "443",
                                               "server_protocol": "https", "timestamp_now": int(time.time())}}


def usable(acc):
    return acc is not None and login_answer(acc, acc["username"])["user_info"]["auth"] == 1


def visible(acc, items):
    allowed = acc.get("categorias")
    return [i for i in items if allowed is None or i["category_id"] in allowed]


def stream_rows(acc, key, stream_type):
    rows = []
    for n, s in enumerate(visible(acc, DATA[key]), start=1):
        row = {"num": n, "name": s["name"], "stream_type": stream_type, "stream_id": s["stream_id"],
               "stream_icon": s.get("stream_icon", ""), "category_id": s["category_id"],
               "direct_source": s.get("direct_source", ""), "added": str(int(STARTED))}
        if "container_extension" in s:
            row["container_extension"] = s["container_extension"]
        rows.append(row)
    return rows


ACTIONS = {
    "get_live_categories": lambda acc: visible(acc, DATA["live_categories"]),
    "get_vod_categories": lambda acc: visible(acc, DATA["vod_categories"]),
    "get_series_categories": lambda acc: visible(acc, DATA["series_categories"]),
    "get_live_streams": lambda acc: stream_rows(acc, "live_streams", "live"),
    "get_vod_streams": lambda acc: stream_rows(acc, "vod_streams", "movie"),
    "get_series": lambda acc: stream_rows(acc, "series", "series"),
}


def eventos(dias):
    now = datetime.now()
    until = now + timedelta(days=dias)
    out = []
    for e in DATA["eventos"]:
        when = datetime.fromtimestamp(STARTED) + timedelta(hours=e["en_horas"])
        if now <= when <= until:
            ev = {k: v for k, v in e.items() if k != "en_horas"}
            ev["fecha_hora"] = when.strftime("%Y-%m-%d %H:%M:%S")
            out.append((when, ev))
    return [ev for _, ev in sorted(out, key=lambda p: p[0])]


def detalle(titulo, tipo):
    found = DATA["detalles"].get(tipo, {}).get(titulo.strip().lower())
    if found is None:
        return {"ok": False}
    return dict(found, ok=True, titulo=titulo)


def demo_signup(device_id):
    if not device_id:
        return {"error": "Falta el identificador del dispositivo."}
    with LOCK:
        if device_id in DEMO_BY_DEVICE:
            return {"error": "Este dispositivo ya usó su cuenta de prueba."}
        hours = DATA["demo"]["hours"]
        username = "demo" + secrets.token_hex(3)
        password = secrets.token_hex(4)
        add_account(username, password, "Active", time.time() + hours * 3600, DATA["demo"]["max_connections"])
        DEMO_BY_DEVICE[device_id] = username
        acc = ACCOUNTS[username]
    return {"username": username, "password": password, "hours": hours, "exp_date": acc["exp_date"]}


def listed_ids(acc, folder):
    keys = ["live_streams"] if folder == "live" else ["vod_streams", "series"]
    return {s["stream_id"] for k in keys for s in visible(acc, DATA[k])}


def live_playlist(prefix):
    """A sliding window of the live channel: the segments move on with the clock."""
    newest = int(time.time() / SEGMENT_SECONDS)
    first = newest - LIVE_WINDOW + 1
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % round(SEGMENT_SECONDS),
             "#EXT-X-MEDIA-SEQUENCE:%d" % first]
    for seq in range(first, newest + 1):
        lines += ["#EXTINF:%.3f," % SEGMENT_SECONDS, "%s_%d.mp3" % (prefix, seq)]
    return ("\n".join(lines) + "\n").encode()


class Handler(BaseHTTPRequestHandler):
    server_version = "LumenStub/1"

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: %s %s\n" % (self.headers.get("Host", "-"), fmt % args))

    def send(self, status, body, content_type="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode()
        start, end, total = 0, len(body) - 1, len(body)
        rng = self.headers.get("Range", "")
        if status == 200 and rng.startswith("bytes=") and total:
            a, _, b = rng[6:].partition("-")
            start = int(a) if a else max(total - int(b), 0)
            end = min(int(b), total - 1) if a and b else total - 1
            if start >= total:
                self.send_response(416)
                self.send_header("Content-Range", "bytes */%d" % total)
                self.end_headers()
                return
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, total))
        self.send_header("Content-Length", str(end - start + 1 if total else 0))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body[start:end + 1])

    def not_found(self):
        self.send(404, {"error": "No encontrado"})

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        q = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query).items()}
        host = self.headers.get("Host", "").split(":")[0]
        if host == "servicio.example":
            self.servicio(url.path, q)
        elif host == "catalog.example":
            self.catalog(url.path)
        elif host in ("storefront.example", "downloads.example"):
            self.file(url.path)
        else:
            self.not_found()

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        host = self.headers.get("Host", "").split(":")[0]
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[-1] for k, v in urllib.parse.parse_qs(self.rfile.read(length).decode()).items()}
        if host == "demo-server.example" and url.path == "/demo_signup.php":
            self.send(200, demo_signup(form.get("device_id", "").strip()))
        else:
            self.not_found()

    def servicio(self, path, q):
        if path == "/player_api.php":
            acc = account_for(q.get("username"), q.get("password"))
            action = q.get("action")
            if action is None:
                self.send(200, login_answer(acc, q.get("username", "")))
            elif action in ACTIONS and usable(acc):
                self.send(200, ACTIONS[action](acc))
            elif action in ACTIONS:
                self.send(200, login_answer(acc, q.get("username", "")))
            else:
                self.send(400, {"error": "Acción desconocida"})
        elif path == "/api_eventos.php":
            try:
                dias = int(q.get("dias", "2"))
            except ValueError:
                self.send(400, {"ok": False, "error": "dias inválido"})
                return
            self.send(200, {"ok": True, "eventos": eventos(dias)})
        elif path == "/api_publicaciones.php":
            self.send(200, {"ok": True, "publicaciones": DATA["publicaciones"]})
        elif path == "/api_detalle.php":
            self.send(200, detalle(q.get("titulo", ""), q.get("tipo", "")))
        elif path == "/api_version.php":
            self.send(200, dict(DATA["version"], ok=True))
        else:
            self.not_found()

    def catalog(self, path):
        parts = path.strip("/").split("/")
        if len(parts) == 4 and parts[0] in ("live", "movie"):
            folder, user, password, name = parts
            acc = account_for(urllib.parse.unquote(user), urllib.parse.unquote(password))
            if not usable(acc):
                self.send(403, {"error": "Credenciales inválidas"})
                return
            stem, ext = os.path.splitext(name)
            sid, _, seq = stem.partition("_")
            if not sid.isdigit() or int(sid) not in listed_ids(acc, folder):
                self.not_found()
            elif seq:
                self.send(200, FRAME * SEGMENT_FRAMES, "audio/mpeg")
            elif folder == "live" and ext == ".m3u8":
                self.send(200, live_playlist(sid), CONTENT_TYPES[".m3u8"])
            else:
                self.send(200, FRAME * int(VOD_SECONDS / FRAME_SECONDS), "audio/mpeg")
        elif len(parts) == 2 and parts[0] == "direct":
            stem, ext = os.path.splitext(parts[1])
            if "_" in stem:
                self.send(200, FRAME * SEGMENT_FRAMES, "audio/mpeg")
            elif ext == ".m3u8":
                self.send(200, live_playlist(stem), CONTENT_TYPES[".m3u8"])
            else:
                self.not_found()
        else:
            self.file(path)

    def file(self, path):
        full = os.path.realpath(os.path.join(FILES, urllib.parse.unquote(path).lstrip("/")))
        if not full.startswith(FILES + os.sep) or not os.path.isfile(full):
            self.not_found()
            return
        with open(full, "rb") as f:
            body = f.read()
        self.send(200, body, CONTENT_TYPES.get(os.path.splitext(full)[1], "application/octet-stream"))


def make_certificate(out):
    cert, key, trust = (os.path.join(out, n) for n in ("cert.pem", "key.pem", "truststore.jks"))
    san = ",".join("DNS:" + h for h in HOSTS)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=" + HOSTS[0], "-addext", "subjectAltName=" + san,
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "lumen-stub", "-file", cert,
                    "-keystore", trust, "-storetype", "JKS", "-storepass", STOREPASS], check=True, capture_output=True)
    with open(os.path.join(out, "hosts"), "w") as f:
        f.write("127.0.0.1 " + " ".join(HOSTS) + "\n")
    return cert, key


def main():
    out = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "..", "target", "stubs"))
    os.makedirs(out, exist_ok=True)
    ready = os.path.join(out, "ready")
    if os.path.exists(ready):
        os.remove(ready)
    cert, key = make_certificate(out)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    server.daemon_threads = True
    server.socket = ctx.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    open(ready, "w").close()
    try:
        server.serve_forever()
    finally:
        os.remove(ready)


if __name__ == "__main__":
    main()
