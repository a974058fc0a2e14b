#!/usr/bin/env python3
"""Stand-in for the radio station's server, which can't be had here.

Serves the sample files in stubs/station/ at http://localhost:8765/ (the RSS feed, the schedule, the
home and "more" pages and the articles the feed links to) and /stream.wav, the station's stream: a
tone sent in real time, as a radio sends, until the player lets go (an hour at most). The app's
settings (src/main/res/values/strings.xml) point here. Run: python3 stubs/station.py
"""
import functools
import http.server
import math
import os
import struct
import time

PORT = 8765


RATE = 8000


def tone_second(pitch=440):
    """One second of a sine tone, 8 kHz 8-bit mono PCM."""
    return bytes(128 + int(60 * math.sin(2 * math.pi * pitch * i / RATE)) for i in range(RATE))


def wav_header():
    size = 0x7FFFFFF0  # endless, as a live stream
    return (b"RIFF" + struct.pack("<I", size + 36) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE, 1, 8)
            + b"data" + struct.pack("<I", size))


class Station(http.server.SimpleHTTPRequestHandler):
    second = tone_second()

    def do_GET(self):
        if self.path != "/stream.wav":
            return super().do_GET()
        self.send_response(200)
        self.send_header("Content-Type", "audio/wav")
        self.end_headers()
        try:
            self.wfile.write(wav_header())
            for _ in range(3600 * 10):
                self.wfile.write(self.second[:RATE // 10])
                self.wfile.flush()
                time.sleep(0.1)
        except (BrokenPipeError, ConnectionResetError):
            pass


if __name__ == "__main__":
    folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), "station")
    handler = functools.partial(Station, directory=folder)
    with http.server.ThreadingHTTPServer(("localhost", PORT), handler) as server:
        print(f"station stand-in on http://localhost:{PORT}/", flush=True)
        server.serve_forever()
