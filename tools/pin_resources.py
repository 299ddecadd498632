#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml): pins each resource name that the code reads
through ResourceIds, LayoutResources, BoolResources, IntegerResources, ArrayResources or MenuResources
(or R.<type>.<name> in a first-commit file) to the number those classes give it, so that aapt's R agrees.
A layout, menu, bool, integer or array is pinned once it is defined under src/main/res. Run after adding one."""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java/com/galbeto/sdk")
RES = os.path.join(ROOT, "src/main/res")
CLASSES = {"ResourceIds": "id", "LayoutResources": "layout", "BoolResources": "bool",
           "IntegerResources": "integer", "ArrayResources": "array", "MenuResources": "menu"}

values = {}
for cls, typ in CLASSES.items():
    text = open(os.path.join(SRC, cls + ".java")).read()
    values[typ] = dict(re.findall(r"static final int (\w+) = (\d+);", text))

used = set()
for path in glob.glob(os.path.join(ROOT, "src/main/java/**/*.java"), recursive=True):
    text = open(path, encoding="utf-8").read()
    for cls, typ in CLASSES.items():
        used.update((typ, n) for n in re.findall(r"\b%s\.(\w+)" % cls, text))
    used.update(re.findall(r"\bR\.(id|layout|bool|integer|array|menu)\.(\w+)", text))

defined = set()
for typ in ("layout", "menu"):
    defined.update((typ, os.path.splitext(os.path.basename(p))[0]) for p in glob.glob(os.path.join(RES, typ, "*.xml")))
for path in glob.glob(os.path.join(RES, "values*", "*.xml")):
    text = open(path, encoding="utf-8").read()
    defined.update(re.findall(r'<(bool|integer|array|integer-array|string-array) name="(\w+)"', text))
defined = {("array" if t.endswith("array") else t, n) for t, n in defined}

pins = sorted((t, n) for t, n in used if n in values[t] and (t == "id" or (t, n) in defined))
with open(os.path.join(RES, "values/public.xml"), "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in pins:
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, int(values[t][n])))
    out.write("</resources>\n")
with open(os.path.join(RES, "values/ids.xml"), "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in pins:
        if t == "id":
            out.write('    <item type="id" name="%s" />\n' % n)
    out.write("</resources>\n")
print("%d names pinned" % len(pins))
