"""Stand-in for the Dapr sidecar and the Redis service behind it.

Not Dapr and not the real Redis service: it answers the service invocation calls that this
project makes (POST /v1.0/invoke/<app id>/method/redis/<get|set|hgetall>, any app id) and hands
each one on to a real Redis server, speaking Redis's protocol (RESP) itself.
Listens on 127.0.0.1:$DAPR_HTTP_PORT (3500); Redis on 127.0.0.1:$REDIS_PORT (6379).
"""
import json
import os
import socket
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

REDIS_PORT = int(os.environ.get("REDIS_PORT", "6379"))
HTTP_PORT = int(os.environ.get("DAPR_HTTP_PORT", "3500"))


def read_reply(stream):
    line = stream.readline().decode().rstrip("\r\n")
    kind, rest = line[0], line[1:]
    if kind == "-":
        raise RuntimeError(rest)
    if kind in "+:":
        return rest
    if kind == "$":
        return None if rest == "-1" else stream.read(int(rest) + 2)[:-2].decode()
    return [read_reply(stream) for _ in range(int(rest))] if rest != "-1" else None


def redis(*args):
    with socket.create_connection(("127.0.0.1", REDIS_PORT)) as conn:
        parts = [str(a).encode() for a in args]
        conn.sendall(b"*%d\r\n" % len(parts) + b"".join(b"$%d\r\n%s\r\n" % (len(p), p) for p in parts))
        return read_reply(conn.makefile("rb"))


def get(body):
    return redis("GET", body["key"])


def set_(body):
    ex = ["EX", body["ex"]] if body.get("ex") is not None else []
    redis("SET", body["key"], body["value"], *ex)
    return True


def hgetall(body):
    flat = redis("HGETALL", body["key"])
    return dict(zip(flat[::2], flat[1::2]))


METHODS = {"redis/get": get, "redis/set": set_, "redis/hgetall": hgetall}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        parts = self.path.split("?")[0].strip("/").split("/", 4)
        method = METHODS.get(parts[4]) if len(parts) == 5 and parts[:2] == ["v1.0", "invoke"] and parts[3] == "method" else None
        if method is None:
            self.send_error(404)
            return
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        reply = json.dumps({"status": 200, "data": method(body)}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", HTTP_PORT), Handler).serve_forever()
