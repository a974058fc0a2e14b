#!/usr/bin/env python3
"""Stand-in for the radio station's server, which can't be had here.

Serves the sample files in stubs/station/ at http://localhost:8765/ (the RSS feed, the schedule, the
home and "more" pages and the articles the feed links to) and /stream.wav, a few seconds of tone
made at start, as the station's stream. The app's settings (src/main/res/values/strings.xml) point
here. Run: python3 stubs/station.py
"""
import functools
import http.server
import io
import math
import os
import struct
import wave

PORT = 8765


def tone(seconds=3, rate=22050, pitch=440):
    out = io.BytesIO()
    with wave.open(out, "wb") as wav:
        wav.setnchannels(1)
        wav.setsampwidth(2)
        wav.setframerate(rate)
        wav.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * pitch * i / rate)))
                                 for i in range(seconds * rate)))
    return out.getvalue()


class Station(http.server.SimpleHTTPRequestHandler):
    stream = tone()

    def do_GET(self):
        if self.path != "/stream.wav":
            return super().do_GET()
        self.send_response(200)
        self.send_header("Content-Type", "audio/wav")
        self.send_header("Content-Length", str(len(self.stream)))
        self.end_headers()
        self.wfile.write(self.stream)


if __name__ == "__main__":
    folder = os.path.join(os.path.dirname(os.path.abspath(__file__)), "station")
    handler = functools.partial(Station, directory=folder)
    with http.server.ThreadingHTTPServer(("localhost", PORT), handler) as server:
        print(f"station stand-in on http://localhost:{PORT}/", flush=True)
        server.serve_forever()
