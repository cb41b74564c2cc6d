#!/usr/bin/env python3
"""Makes the AARs' res/ folders (written for aapt2) readable by Debian's aapt1, in place.
Usage: aar_res_for_aapt1.py AAR_DIR   (each AAR unzipped in AAR_DIR/<name>/res)
- <id name="x"/> becomes <item type="id" name="x"/>
- android:lStar (API 31, unknown to the API 29 framework-res) is dropped
- <macro name="m">v</macro> is removed and each @macro/m is replaced by v
- format="..." is dropped from android: attributes re-declared in a declare-styleable
- a percentage dimen is written as an item of format fraction
- folders for API 30 and up (-v30 ...) are removed: they name framework resources that API 29 lacks
- @id/x in layouts and other files becomes @+id/x (aapt1 wants ids declared before their use)"""
import glob, os, re, shutil, sys

root = sys.argv[1]
for d in glob.glob(os.path.join(root, "*", "res", "*-v*")):
    m = re.search(r"-v(\d+)$", d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(d)
files = glob.glob(os.path.join(root, "*", "res", "**", "*.xml"), recursive=True)
macro_re = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in files:
    for name, value in macro_re.findall(open(f, encoding="utf-8").read()):
        macros[name] = value.strip()

def inline(text):
    for _ in range(5):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
    return text

for f in files:
    old = open(f, encoding="utf-8").read()
    new = macro_re.sub("", old)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
    new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    new = inline(new)
    if os.sep + "values" not in f:
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != old:
        open(f, "w", encoding="utf-8").write(new)
