#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): puts the AARs' classes on the class path,
makes R for the app and its libraries with aapt, and writes Robolectric's test_config.properties."""
import os, re, subprocess, sys, zipfile

base = sys.argv[1]
target = os.path.join(base, "target")
# R packages of the project's own modules (one resource set, src/main/res)
OWN_PACKAGES = ["com.ralsalia.weathercommon", "com.ralsadex.joylockscreen", "com.ralsadex.settings",
                "com.ralsadex.push.diagnosticlib", "com.zalvilor.android.adsdk", "com.ralsalia.news",
                "com.ralsalia.ad", "com.briteria.common"]


def unpack(folder, classes_dir, skip):
    res_dirs, packages = [], []
    if not os.path.isdir(folder):
        return res_dirs, packages
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".aar") or name in skip:
            continue
        out = os.path.join(target, "aars", "unpacked", name[:-4])
        with zipfile.ZipFile(os.path.join(folder, name)) as aar:
            aar.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [m for m in z.namelist() if not m.startswith("META-INF/")])
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


main_dir = os.path.join(target, "aars", "main")
main_aars = set(os.listdir(main_dir)) if os.path.isdir(main_dir) else set()
res_dirs, packages = unpack(main_dir, os.path.join(target, "classes"), set())
unpack(os.path.join(target, "aars", "test"), os.path.join(target, "test-classes"), main_aars)

manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "-M", manifest, "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["--auto-add-overlay", "--extra-packages", ":".join(packages + OWN_PACKAGES),
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir, "-F", apk]
subprocess.run(cmd, check=True)

config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=com.ralsalia.weather\n" % (manifest, apk, assets))
