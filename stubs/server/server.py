#!/usr/bin/env python3
"""Local stand-in for the servers the app calls, which can't be had here.

One plain HTTP server on 127.0.0.1 stands in for: the weather API (locations, current
conditions, 5-day and 24-hour forecasts, alerts), the net time source (Date header), the config
platform (config keys, common config, advertising list, upgrade check, feedback upload), the
statistics upload, the device id (EI), the ad SDK's init config and event reports, the news
recommendations, the push server (options, token registration, settings, logs), the lock
screen's config and its picture list with the images. Each reply is computed from the request
and the data files in --data; what is uploaded is kept in memory and appended, one JSON line per
upload, to a file under --store.

    python3 stubs/server/server.py [--port 0] [--data DIR] [--store DIR]

The first line on stdout is "PORT <n>", the second "STORE <dir>".
"""
import argparse
import base64
import datetime
import gzip
import json
import math
import os
import random
import struct
import tempfile
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

AES_KEY = b"netcoreDataKey16"  # the key of the app's own net.core stand-in (stubs/com/net/core/unit/AESUtil)
MOON_PHASES = ["New", "WaxingCrescent", "First", "WaxingGibbous", "Full", "WaningGibbous", "Last", "WaningCrescent"]
WIND_DIRECTIONS = ["N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"]
ALERT_COLORS = {"Blue": "#1E90FF", "Yellow": "#FFD700", "Orange": "#FF8C00", "Red": "#FF0000"}


def local(texts, lang):
    """A text given per language ({"en": .., "zh": ..}) in the request's language, else English."""
    if not isinstance(texts, dict):
        return texts or ""
    return texts.get((lang or "en").split("-")[0].split("_")[0].lower(), texts.get("en", ""))


def as_text(value):
    """A config value as the app reads it: text as is, a switch as "1"/"0", else JSON."""
    if isinstance(value, bool):
        return "1" if value else "0"
    return value if isinstance(value, str) else json.dumps(value, ensure_ascii=False)


def category(value, bounds, names):
    """The category name and its 1-based number for value, e.g. AQI 88 gives ("Moderate", 2)."""
    i = next((i for i, bound in enumerate(bounds) if value <= bound), len(bounds))
    return names[i], i + 1


def png(rgb, width, height):
    """A solid-colour RGB PNG."""
    row = b"\0" + bytes(rgb) * width

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height)) + chunk(b"IEND", b""))


def aes_ecb_encrypt(key, data):
    """AES-128/ECB/PKCS5Padding, the form the feedback answer's data takes (FIPS-197)."""
    def xtime(a):
        return ((a << 1) ^ 0x1B) & 0xFF if a & 0x80 else a << 1
    sbox, p, q = [0x63] * 256, 1, 1
    while True:  # walk the field by powers of 3 and their inverses
        p ^= xtime(p)
        q ^= q << 1
        q ^= q << 2
        q ^= q << 4
        q &= 0xFF
        q ^= 0x09 if q & 0x80 else 0
        x = q
        for shift in range(1, 5):
            x ^= ((q << shift) | (q >> (8 - shift))) & 0xFF
        sbox[p] = x ^ 0x63
        if p == 1:
            break
    words, rcon = [list(key[i:i + 4]) for i in range(0, 16, 4)], 1
    for i in range(4, 44):
        word = list(words[i - 1])
        if i % 4 == 0:
            word = [sbox[b] for b in word[1:] + word[:1]]
            word[0] ^= rcon
            rcon = xtime(rcon)
        words.append([a ^ b for a, b in zip(words[i - 4], word)])
    round_keys = [sum(words[r * 4:r * 4 + 4], []) for r in range(11)]
    data += bytes([16 - len(data) % 16]) * (16 - len(data) % 16)
    out = b""
    for start in range(0, len(data), 16):
        s = [a ^ b for a, b in zip(data[start:start + 16], round_keys[0])]
        for r in range(1, 11):
            s = [sbox[b] for b in s]
            s = [s[row + 4 * ((col + row) % 4)] for col in range(4) for row in range(4)]
            if r < 10:
                for c in range(0, 16, 4):
                    a, t = s[c:c + 4], s[c] ^ s[c + 1] ^ s[c + 2] ^ s[c + 3]
                    s[c:c + 4] = [a[i] ^ t ^ xtime(a[i] ^ a[(i + 1) % 4]) for i in range(4)]
            s = [a ^ b for a, b in zip(s, round_keys[r])]
        out += bytes(s)
    return out


def sun_times(day, lat, lon):
    """Sunrise and sunset of a date at a place, as epoch seconds (NOAA's approximation)."""
    g = 2 * math.pi / 365 * (day.timetuple().tm_yday - 1)
    eqtime = 229.18 * (0.000075 + 0.001868 * math.cos(g) - 0.032077 * math.sin(g)
                       - 0.014615 * math.cos(2 * g) - 0.040849 * math.sin(2 * g))
    decl = (0.006918 - 0.399912 * math.cos(g) + 0.070257 * math.sin(g) - 0.006758 * math.cos(2 * g)
            + 0.000907 * math.sin(2 * g) - 0.002697 * math.cos(3 * g) + 0.00148 * math.sin(3 * g))
    phi = math.radians(lat)
    cos_ha = math.cos(math.radians(90.833)) / (math.cos(phi) * math.cos(decl)) - math.tan(phi) * math.tan(decl)
    ha = math.degrees(math.acos(max(-1.0, min(1.0, cos_ha))))
    midnight = datetime.datetime(day.year, day.month, day.day, tzinfo=datetime.timezone.utc).timestamp()
    return int(midnight + (720 - 4 * (lon + ha) - eqtime) * 60), int(midnight + (720 - 4 * (lon - ha) - eqtime) * 60)


class Weather:
    """Weather replies for one city at one moment, from its base values in weather.json."""

    def __init__(self, city, base, phrases, lang, now):
        self.city, self.base, self.phrases, self.lang = city, base, phrases, lang
        self.tz = datetime.timezone(datetime.timedelta(hours=city["offset"]))
        self.now = now.astimezone(self.tz)

    def day(self, date):
        days = self.base["days"]
        return days[date.toordinal() % len(days)]

    def temperature(self, moment):
        """Lowest at 05:00 and highest at 14:00 local time, between the day's low and high."""
        hour = moment.hour + moment.minute / 60
        day = self.day(moment.date())
        if 5 <= hour <= 14:
            f = (1 - math.cos(math.pi * (hour - 5) / 9)) / 2
        else:
            f = (1 + math.cos(math.pi * ((hour - 14) % 24) / 15)) / 2
            day = self.day(moment.date() - datetime.timedelta(days=1)) if hour < 5 else day
        return round(day["low"] + (day["high"] - day["low"]) * f, 1)

    def is_day(self, moment):
        rise, set_ = sun_times(moment.date(), self.city["lat"], self.city["lon"])
        return rise <= moment.timestamp() < set_

    def phrase(self, icon):
        return local(self.phrases.get(str(icon), ""), self.lang)

    def wind(self, metric):
        speed, degrees = self.base["wind"]
        unit = {"Value": speed, "Unit": "km/h"}
        return {"Direction": {"Degrees": degrees, "Localized": WIND_DIRECTIONS[round(degrees / 22.5) % 16],
                              "English": WIND_DIRECTIONS[round(degrees / 22.5) % 16]},
                "Speed": {"Metric": unit} if metric else unit}

    def realfeel(self, temp):
        return round(temp + (self.base["humidity"] - 50) / 20 - self.base["wind"][0] / 10, 1)

    def link(self, base_url, kind):
        return "%s/m/%s/%s?language=%s" % (base_url, kind, self.city["key"], self.lang)

    def current(self, base_url):
        now, day = self.now, self.day(self.now.date())
        temp, humidity, daytime = self.temperature(now), self.base["humidity"], self.is_day(now)
        icon = day["icon"] if daytime else day["night"]
        past = [self.temperature(now - datetime.timedelta(hours=h)) for h in range(24)]
        rise, set_ = sun_times(now.date(), self.city["lat"], self.city["lon"])
        sun = max(0.0, math.sin(math.pi * (now.timestamp() - rise) / (set_ - rise))) if daytime else 0.0
        gamma = math.log(humidity / 100) + 17.62 * temp / (243.12 + temp)
        metric = lambda value, unit="C": {"Metric": {"Value": value, "Unit": unit}}
        return [{
            "LocalObservationDateTime": now.replace(microsecond=0).isoformat(),
            "EpochTime": int(now.timestamp()),
            "WeatherText": self.phrase(icon), "WeatherIcon": icon, "IsDayTime": daytime,
            "Temperature": metric(temp), "RealFeelTemperature": metric(self.realfeel(temp)),
            "RelativeHumidity": humidity, "DewPoint": metric(round(243.12 * gamma / (17.62 - gamma), 1)),
            "Wind": self.wind(True), "UVIndex": round(day["uv"] * sun),
            "Visibility": metric(self.base["visibility"], "km"), "Pressure": metric(self.base["pressure"], "mb"),
            "PrecipitationSummary": {"Precipitation": metric(day["mm"] if day["rain"] >= 50 else 0, "mm")},
            "TemperatureSummary": {"Past24HourRange": {"Minimum": metric(min(past)), "Maximum": metric(max(past))}},
            "MobileLink": self.link(base_url, "current")}]

    def daily(self, base_url):
        aqi = self.base["aqi"]
        forecasts = []
        for n in range(5):
            date = self.now.date() + datetime.timedelta(days=n)
            day = self.day(date)
            rise, set_ = sun_times(date, self.city["lat"], self.city["lon"])
            snow = day["high"] <= 1
            moon = ((datetime.datetime(date.year, date.month, date.day).toordinal() + 1721424.5 - 2451550.1)
                    / 29.530588853) % 1
            air, air_n = category(aqi, [50, 100, 150, 200, 300], ["Good", "Moderate", "Unhealthy (Sensitive)",
                                                                   "Unhealthy", "Very Unhealthy", "Hazardous"])
            uv, uv_n = category(day["uv"], [2, 5, 7, 10], ["Low", "Moderate", "High", "Very High", "Extreme"])
            value = lambda v, unit="C": {"Value": v, "Unit": unit}
            forecasts.append({
                "Date": datetime.datetime(date.year, date.month, date.day, 7, tzinfo=self.tz).isoformat(),
                "EpochDate": int(datetime.datetime(date.year, date.month, date.day, 7, tzinfo=self.tz).timestamp()),
                "Sun": {"EpochRise": rise, "EpochSet": set_},
                "Moon": {"Phase": MOON_PHASES[int(moon * 8 + 0.5) % 8], "Age": int(moon * 29.53)},
                "Temperature": {"Minimum": value(day["low"]), "Maximum": value(day["high"])},
                "RealFeelTemperature": {"Minimum": value(self.realfeel(day["low"])),
                                        "Maximum": value(self.realfeel(day["high"]))},
                "AirAndPollen": [{"Name": "AirQuality", "Value": aqi, "Category": air, "CategoryValue": air_n},
                                 {"Name": "UVIndex", "Value": day["uv"], "Category": uv, "CategoryValue": uv_n}],
                "Day": dict(Wind=self.wind(False), Icon=day["icon"], IconPhrase=self.phrase(day["icon"]),
                            RainProbability=0 if snow else day["rain"], SnowProbability=day["rain"] if snow else 0,
                            IceProbability=0, Rain=value(0 if snow else day["mm"], "mm"),
                            Snow=value(day["mm"] if snow else 0, "cm"), Ice=value(0, "mm"),
                            TotalLiquid=value(day["mm"], "mm")),
                "Night": {"Icon": day["night"], "IconPhrase": self.phrase(day["night"])},
                "MobileLink": self.link(base_url, "daily") + "&day=%d" % (n + 1)})
        return {"Headline": {"Text": forecasts[0]["Day"]["IconPhrase"], "MobileLink": self.link(base_url, "daily")},
                "DailyForecasts": forecasts}

    def hourly(self, base_url):
        start = self.now.replace(minute=0, second=0, microsecond=0)
        hours = []
        for n in range(1, 25):
            moment = start + datetime.timedelta(hours=n)
            day, daytime = self.day(moment.date()), self.is_day(moment)
            icon = day["icon"] if daytime else day["night"]
            hours.append({"DateTime": moment.isoformat(), "EpochDateTime": int(moment.timestamp()),
                          "WeatherIcon": icon, "IconPhrase": self.phrase(icon), "IsDaylight": daytime,
                          "Temperature": {"Value": self.temperature(moment), "Unit": "C"},
                          "PrecipitationProbability": day["rain"], "Wind": self.wind(False),
                          "MobileLink": self.link(base_url, "hourly") + "&hour=%d" % n})
        return hours

    def alerts(self, base_url):
        return [{"AlertID": int(self.city["key"]) * 100 + i, "Type": local(alert["type"], self.lang),
                 "Level": alert["level"], "Color": {"Name": alert["level"], "Hex": ALERT_COLORS[alert["level"]]},
                 "Description": {"Localized": local(alert["type"], self.lang) + ": " + local(alert["text"], self.lang),
                                 "English": local(alert["type"], "en")},
                 "Source": alert["source"], "Area": [{"Name": local(self.city["names"], self.lang),
                                                     "Text": local(alert["text"], self.lang)}],
                 "MobileLink": self.link(base_url, "alert") + "&id=%d" % i}
                for i, alert in enumerate(self.base.get("alerts", []))]


class Handler(BaseHTTPRequestHandler):
    server_version = "LocalStandIn/1.0"

    def do_GET(self):
        self.handle_request(None)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if "gzip" in (self.headers.get("Content-Encoding") or "").lower():
            body = gzip.decompress(body)
        self.handle_request(body.decode("utf-8", "replace"))

    def handle_request(self, body):
        url = urlsplit(self.path)
        self.params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.json_body = None
        if body and body.lstrip()[:1] in ("{", "["):
            self.json_body = json.loads(body)
        elif body:
            self.params.update({k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()})
        self.base_url = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address)
        parts = [p for p in url.path.split("/") if p]
        route = ROUTES.get("/".join(parts[:3])) or ROUTES.get("/".join(parts[:2])) or ROUTES.get("/".join(parts[:1]))
        if route is None:
            return self.send_json({"code": 404, "msg": "no such path: " + url.path}, 404)
        route(self, parts)

    def send_body(self, data, content_type, status=200):
        self.send_response(status)  # the Date header is the net time the app reads
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_json(self, value, status=200):
        self.send_body(json.dumps(value, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8", status)

    def absolute(self, path):
        return self.base_url + path if path.startswith("/") else path

    def store(self, kind, record):
        return self.server.store(kind, dict(record, path=self.path, received=int(datetime.datetime.now().timestamp())))

    # weather API: /{type}/v1/...{key}.json?apikey=..&language=..

    def city(self, key):
        return next((c for c in self.server.data["cities"] if c["key"] == key), None)

    def location(self, city):
        lang = self.params.get("language", "en")
        return {"Version": 1, "Key": city["key"], "Type": "City", "LocalizedName": local(city["names"], lang),
                "EnglishName": city["names"]["en"], "PrimaryPostalCode": city["postal"],
                "Country": {"ID": city["country"]["id"], "LocalizedName": local(city["country"], lang),
                            "EnglishName": city["country"]["en"]},
                "AdministrativeArea": {"LocalizedName": local(city["admin"], lang), "EnglishName": city["admin"]["en"]},
                "TimeZone": {"Name": city["zone"], "GmtOffset": city["offset"]},
                "GeoPosition": {"Latitude": city["lat"], "Longitude": city["lon"]}}

    def locations(self, parts):
        cities, q = self.server.data["cities"], self.params.get("q", "").strip().lower()
        if parts[2:4] == ["cities", "geoposition"]:
            try:
                lat, lon = (math.radians(float(v)) for v in q.split(","))
            except ValueError:
                return self.send_json({"Code": "BadRequest", "Message": "q must be latitude,longitude"}, 400)

            def distance(c):  # great-circle angle
                la, lo = math.radians(c["lat"]), math.radians(c["lon"])
                return math.acos(max(-1.0, min(1.0, math.sin(lat) * math.sin(la)
                                               + math.cos(lat) * math.cos(la) * math.cos(lon - lo))))
            return self.send_json(self.location(min(cities, key=distance)))
        if parts[2:] == ["cities", "autocomplete.json"] or parts[2:] == ["cities", "search.json"]:
            prefix = parts[3] == "autocomplete.json"
            found = [c for c in cities if q and (q == c["postal"].lower() or any(
                n.lower().startswith(q) if prefix else q in n.lower() for n in c["names"].values()))]
            return self.send_json([self.location(c) for c in found])
        city = self.city(parts[2][:-len(".json")]) if len(parts) == 3 and parts[2].endswith(".json") else None
        if city is None:
            return self.send_json({"Code": "NotFound", "Message": "no such location: " + self.path}, 404)
        self.send_json(self.location(city))

    def weather(self, parts):
        key = parts[-1][:-len(".json")] if parts[-1].endswith(".json") else ""
        city, data = self.city(key), self.server.data["weather"]
        if city is None or key not in data["cities"]:
            return self.send_json({"Code": "NotFound", "Message": "no such location key: " + key}, 404)
        weather = Weather(city, data["cities"][key], data["phrases"], self.params.get("language", "en"),
                          datetime.datetime.now(datetime.timezone.utc))
        kind = {"currentconditions": "current", "alerts": "alerts"}.get(parts[0]) \
            or {"daily": "daily", "hourly": "hourly"}.get(parts[2] if len(parts) > 3 else "")
        if kind is None:
            return self.send_json({"Code": "NotFound", "Message": "no such forecast: " + self.path}, 404)
        self.send_json(getattr(weather, kind)(self.base_url))

    def mobile_page(self, parts):
        """The page a MobileLink opens: the city's current conditions."""
        city, data = self.city(parts[2] if len(parts) > 2 else ""), self.server.data["weather"]
        if city is None:
            return self.send_body(b"no such location", "text/plain", 404)
        lang = self.params.get("language", "en")
        now = Weather(city, data["cities"][city["key"]], data["phrases"], lang,
                      datetime.datetime.now(datetime.timezone.utc)).current(self.base_url)[0]
        page = "<html><body><h1>%s</h1><p>%s, %s &deg;C</p></body></html>" % (
            local(city["names"], lang), now["WeatherText"], now["Temperature"]["Metric"]["Value"])
        self.send_body(page.encode("utf-8"), "text/html; charset=utf-8")

    def net_time(self, parts):
        self.send_body(self.date_time_string().encode(), "text/plain")

    # config platform

    def config_values(self):
        config, keys = self.server.data["config"], self.params.get("keys")
        names = keys.split("|") if keys else list(config)
        return [(k, as_text(config[k])) for k in names if k in config]

    def config_keys(self, parts):
        if self.command == "GET":  # the net.core remote config: {"status":"0","data":{key: value}}
            return self.send_json({"status": "0", "data": dict(self.config_values())})
        self.send_json({"code": 0, "msg": "success",
                        "data": {"configuration": [{"key": k, "value": v} for k, v in self.config_values()]}})

    def common_config(self, parts):
        self.send_json({"code": 0, "msg": "success", "data": {"configuration": [
            {"key": k, "value": v, "contentUrl": ""} for k, v in self.config_values()]}})

    def advertising(self, parts):
        ads = self.server.data["ads"].get(self.params.get("adspaceId", ""), [])
        self.send_json({"code": 0, "msg": "success", "data": {"advertising": [
            {"icon": self.absolute(ad["icon"]), "url": ad["url"], "keywords": as_text(ad["keywords"])} for ad in ads]}})

    def upgrade(self, parts):
        """The newest version; the app offers it when its code is above the app's own (apkVC)."""
        version = self.server.data["version"]
        installed = int(self.params.get("apkVC") or 0)
        newer = version["versionCode"] > installed
        self.send_json({"code": 0, "msg": "newer version" if newer else "up to date", "data": {
            "versionCode": version["versionCode"], "url": version["url"],
            "prompt": local(version["prompt"], self.params.get("language")) if newer else ""}})

    def feedback(self, parts):
        """Stores the form; the answer's data is the record id, AES-encrypted as the app decrypts it."""
        missing = [k for k in ("description", "pkg", "sign") if not self.params.get(k, "").strip()]
        if missing:
            return self.send_json({"status": "1", "msg": "missing " + ", ".join(missing)})
        record = self.store("feedback", {"form": self.params})
        reply = json.dumps({"id": record, "timestamp": int(datetime.datetime.now().timestamp())}).encode()
        self.send_json({"status": "0", "msg": "success",
                        "data": base64.b64encode(aes_ecb_encrypt(AES_KEY, reply)).decode()})

    # uploads

    def statistics(self, parts):
        if not isinstance(self.json_body, dict) or not isinstance(self.json_body.get("events"), list):
            return self.send_json({"code": "1", "msg": "body must be a JSON object with events"})
        self.store("statistics", {"body": self.json_body})
        self.send_json({"code": "0", "msg": "success"})

    def device_id(self, parts):
        """The EI of a device: one per install uuid (si), kept for the server's run."""
        uuid = self.params.get("si", "").strip()
        if not uuid or uuid == "null":
            return self.send_json({"code": 1, "msg": "si missing"})
        with self.server.lock:
            ei = self.server.device_ids.setdefault(uuid, "%015d" % (zlib.crc32(uuid.encode()) * 100003 % 10 ** 15))
        self.send_json({"code": 0, "msg": "success", "data": {"ei": ei}})

    def ad_init(self, parts):
        data = dict(self.server.data["adconfig"], repoUrl=self.base_url + "/poly/levRepo")
        self.send_json({"code": 1, "msg": "success", "data": data})

    def ad_report(self, parts):
        events = (self.json_body or {}).get("events", [])
        self.store("ad_report", {"body": self.json_body})
        self.send_json({"code": 1, "msg": "success", "data": {"received": len(events)}})

    def news(self, parts):
        """count items per placement (p1.name, p1.count, ...), following on from the last fetch."""
        items, placements = self.server.data["news"], []
        for n in range(1, 100):
            name = self.params.get("p%d.name" % n)
            if name is None:
                break
            count = min(int(self.params.get("p%d.count" % n) or 1), len(items))
            width = self.params.get("p%d.thumbnail_width" % n) or "400"
            height = self.params.get("p%d.thumbnail_height" % n) or "300"
            with self.server.lock:
                start = self.server.news_offset.get(name, 0)
                self.server.news_offset[name] = (start + count) % len(items)
            chosen = [items[(start + i) % len(items)] for i in range(count)]
            placements.append({"name": name, "list": [
                {"name": item["name"], "url": item["url"], "type": "text",
                 "thumbnail": [{"url": self.absolute("/images/%s.png?w=%s&h=%s" % (item["color"], width, height)),
                                "width": int(width), "height": int(height)}]} for item in chosen]})
        self.send_json({"placements": placements})

    # push server: bodies are JSON, the answer's "code" is "200" on success

    def push(self, parts):
        path = "/".join(parts)
        if path == "api/v1/app/config":
            push = self.server.data["push"]
            package = self.params.get("packageName", "").lower()
            clients = [c for c in push["client"]
                       if c["client_info"]["android_client_info"]["package_name"].lower() == package]
            if not clients:
                return self.send_json({"code": "404", "msg": "no app " + package}, 404)
            return self.send_json({"code": "200", "msg": "success",
                                   "data": {"project_info": push["project_info"], "client": clients}})
        body = self.json_body if isinstance(self.json_body, dict) else {}
        kind = {"api/v1/push/registration/save": "push_registration", "api/v1/push/setting/save": "push_setting",
                "api/v1/log/save": "push_log"}.get(path)
        if kind is None:
            return self.send_json({"code": "404", "msg": "no such path"}, 404)
        if kind == "push_registration" and not body.get("token"):
            return self.send_json({"code": "400", "msg": "token missing"})
        self.send_json({"code": "200", "msg": "success", "data": {"id": self.store(kind, {"body": body})}})

    # lock screen config: /api/v1/lockscreen/config (key/value entries, switches as "true"/"false")
    # and /api/v1/lockscreen/notification_pkgs (the notification package lists)

    def lockscreen(self, parts):
        data = self.server.data["lockscreen"]
        kind = parts[3] if len(parts) == 4 else ""
        if kind == "config":
            return self.send_json({"configuration": [{"key": k, "value": str(v).lower() if isinstance(v, bool) else str(v)}
                                                     for k, v in data["config"].items()]})
        if kind == "notification_pkgs":
            return self.send_json(data["notification_pkgs"])
        self.send_json({"code": 404, "msg": "no such path"}, 404)

    # lock screen pictures

    def photos(self, parts):
        pictures = self.server.data["pictures"]
        count = max(1, min(int(self.params.get("count") or 1), len(pictures)))
        width, height = (1080, 1920) if self.params.get("orientation", "portrait") == "portrait" else (1920, 1080)
        image = "/images/%s.png?w=%d&h=%d"
        self.send_json([{"id": p["id"], "alt_description": p["title"], "description": p["description"],
                         "width": width, "height": height, "color": "#" + p["color"],
                         "urls": {"regular": self.absolute(image % (p["color"], width // 3, height // 3)),
                                  "small": self.absolute(image % (p["color"], width // 12, height // 12))},
                         "user": {"name": p["user"]["name"], "links": {"html": p["user"]["html"]}}}
                        for p in random.sample(pictures, count)])

    def image(self, parts):
        """/images/RRGGBB.png?w=..&h=..: a solid picture of that colour and size."""
        name = parts[1][:-len(".png")] if len(parts) == 2 and parts[1].endswith(".png") else ""
        try:
            rgb = bytes.fromhex(name)
            width, height = (max(1, min(int(self.params.get(k) or 24), 2048)) for k in ("w", "h"))
        except ValueError:
            rgb = b""
        if len(rgb) != 3:
            return self.send_json({"code": 404, "msg": "no such image"}, 404)
        self.send_body(png(rgb, width, height), "image/png")


ROUTES = {
    "locations/v1": Handler.locations, "currentconditions/v1": Handler.weather, "forecasts/v1": Handler.weather,
    "alerts/v1": Handler.weather, "m": Handler.mobile_page,
    "api/v1/config": Handler.config_keys, "api/v1/commonConfig": Handler.common_config,
    "api/advertising/list": Handler.advertising, "api/v1/upgrade": Handler.upgrade,
    "api/v1/feedback": Handler.feedback, "api/v1/deviceId": Handler.device_id, "api/log": Handler.statistics, "api/test/log": Handler.statistics,
    "poly/config/levInit": Handler.ad_init, "poly/levRepo": Handler.ad_report, "recommendations": Handler.news,
    "api/v1/app": Handler.push, "api/v1/push": Handler.push, "api/v1/log": Handler.push,
    "api/v1/lockscreen": Handler.lockscreen, "photos": Handler.photos, "images": Handler.image, "": Handler.net_time,
}


class Server(ThreadingHTTPServer):
    def __init__(self, port, data_dir, store_dir):
        super().__init__(("127.0.0.1", port), Handler)
        self.data = {}
        for name in ("cities", "weather", "config", "ads", "version", "adconfig", "news", "push", "pictures", "lockscreen"):
            with open(os.path.join(data_dir, name + ".json"), encoding="utf-8") as f:
                self.data[name] = json.load(f)
        self.store_dir, self.uploads, self.news_offset, self.device_ids = store_dir, {}, {}, {}
        self.lock = threading.Lock()

    def store(self, kind, record):
        """Keeps an upload and appends it to STORE/kind.jsonl; returns its number."""
        with self.lock:
            records = self.uploads.setdefault(kind, [])
            records.append(record)
            with open(os.path.join(self.store_dir, kind + ".jsonl"), "a", encoding="utf-8") as f:
                f.write(json.dumps(record, ensure_ascii=False) + "\n")
            return len(records)


def main():
    parser = argparse.ArgumentParser(description="Local stand-in for the app's servers.")
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1, 0 picks a free one")
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    parser.add_argument("--store", default=None, help="folder for uploads, default a new temp folder")
    args = parser.parse_args()
    store_dir = args.store or tempfile.mkdtemp(prefix="standin-store-")
    os.makedirs(store_dir, exist_ok=True)
    server = Server(args.port, args.data, store_dir)
    print("PORT %d" % server.server_address[1], flush=True)
    print("STORE %s" % store_dir, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
