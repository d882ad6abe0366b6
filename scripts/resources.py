#!/usr/bin/env python3
"""Builds the app's resources with Debian's aapt, as part of the Maven build.

usage: resources.py BASEDIR TARGET

- Each AAR that Maven copied to TARGET/aar-files is unpacked under TARGET/aars; its classes
  (classes.jar, libs/*.jar) go into TARGET/classes, where the compilers and tests find them, with
  their Kotlin module files (Kotlin finds top-level functions such as bundleOf through them).
- Each AAR gives its res/ to aapt. Debian's aapt and its
  framework-res.apk know the Android 10 framework: what an AAR says of newer framework
  attributes (android:lStar ...) is dropped from a copy of its res/ first.
- R.java is written to TARGET/generated-sources/r for the manifest's package, every package
  whose R the compiled sources import, and every AAR's package: one set of ids for all.
- TARGET/resources.ap_ holds the compiled resources; Robolectric reads it through
  com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def framework_public():
    """The framework's public resources, as 'type/name'."""
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x01\w{6} android:(\w+/[\w.]+): flags=0x4", out))


def known(ref, public):
    """False for a reference to a framework resource that this framework lacks."""
    m = re.match(r"^[?@]?\+?(?:\*)?android:(?:(\w+)/)?([\w.]+)$", ref.strip())
    if not m:
        return True
    kind = m.group(1) or "attr"
    return f"{kind}/{m.group(2)}" in public


def clean_tree(root, public):
    """Drops the elements and attributes that name unknown framework resources; True if changed."""
    changed = False
    for parent in list(root.iter()):
        for child in list(parent):
            parent_style = child.get("parent", "")
            texts = [child.get("name", ""), (child.text or "").strip()]
            if any(t.startswith(("android:", "?android:", "@android:")) and not known(t, public) for t in texts) \
                    or parent_style.startswith(("android:", "@android:")) \
                    and "style/" + parent_style.split(":", 1)[1].replace("style/", "") not in public:
                parent.remove(child)
                changed = True
    for el in root.iter():
        for key in list(el.attrib):
            value = el.attrib[key]
            name = key.split("}")[-1]
            if key.startswith("{%s}" % ANDROID_NS) and f"attr/{name}" not in public:
                del el.attrib[key]
                changed = True
            elif value.startswith(("?android:", "@android:")) and not known(value, public):
                del el.attrib[key]
                changed = True
    return changed


def resource_key(qualifier, el):
    kind = el.get("type") if el.tag == "item" and el.get("type") else el.tag
    if kind in ("string-array", "integer-array"):
        kind = "array"
    return qualifier if kind != "attr" else "", kind, el.get("name")


class Merger:
    """Merges the res/ folders in order of precedence into one, as an Android build does: the
    first resource of a name stands. Macros are written out, <id> tags made items, AAR public
    lists dropped, and an attr that an earlier folder defined is only referred to again."""

    def __init__(self, public):
        self.public, self.macros, self.attrs = public, {}, set()
        self.values, self.files = {}, {}

    def add(self, res):
        trees = []
        for qualifier in sorted(os.listdir(res)):
            version = re.search(r"-v(\d+)$", qualifier)
            if version and int(version.group(1)) > 29:
                continue  # for a framework newer than this aapt's
            folder = os.path.join(res, qualifier)
            for f in sorted(os.listdir(folder)):
                path = os.path.join(folder, f)
                if not qualifier.startswith("values"):
                    self.files.setdefault((qualifier, f), path)
                elif f.endswith(".xml"):
                    try:
                        trees.append((qualifier, ET.parse(path).getroot()))
                    except ET.ParseError:
                        pass
        for _, root in trees:
            for macro in root.findall("macro"):
                self.macros[macro.get("name")] = (macro.text or "").strip()
        own = set()
        for qualifier, root in trees:
            self.expand(root)
            for child in list(root):
                if child.tag in ("macro", "public", "eat-comment") or not isinstance(child.tag, str):
                    continue
                if child.tag == "id":
                    child.tag, child.attrib["type"] = "item", "id"
                if child.tag == "dimen" and (child.text or "").strip().endswith("%"):
                    child.tag, child.attrib["type"], child.attrib["format"] = "item", "dimen", "fraction"
                self.own_attrs(child, own)
                self.values.setdefault(resource_key(qualifier, child), (qualifier, child))

    def own_attrs(self, el, own):
        attrs = [el] if el.tag == "attr" else el.findall("attr") if el.tag == "declare-styleable" else []
        seen = set()
        for attr in attrs:
            name = attr.get("name")
            if el.tag == "declare-styleable" and name in seen:
                el.remove(attr)
                continue
            seen.add(name)
            if name.startswith("android:"):
                attr.attrib.pop("format", None)
                continue
            if not (attr.get("format") or len(attr)):
                continue
            if name in self.attrs and name not in own:
                attr.attrib.pop("format", None)
                for value in list(attr):
                    attr.remove(value)
            else:
                self.attrs.add(name)
                own.add(name)

    def expand(self, root):
        clean_tree(root, self.public)
        for el in root.iter():
            for key, value in el.attrib.items():
                if value.startswith("@macro/"):
                    el.attrib[key] = self.macros.get(value[7:], value)
            if el.text and el.text.strip().startswith("@macro/"):
                el.text = self.macros.get(el.text.strip()[7:], el.text)

    def write(self, out):
        shutil.rmtree(out, ignore_errors=True)
        ids = set()
        for (qualifier, name), path in self.files.items():
            os.makedirs(os.path.join(out, qualifier), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(out, qualifier, name))
                continue
            tree = ET.parse(path)
            self.expand(tree.getroot())
            for el in tree.getroot().iter():
                ids.update(m for v in el.attrib.values() for m in re.findall(r"^@id/(\w+)$", v))
            tree.write(os.path.join(out, qualifier, name), encoding="utf-8", xml_declaration=True)
        for name in sorted(ids):
            # a later aapt takes @id/ before its @+id/; this one wants the id declared
            self.values.setdefault(("values", "id", name), ("values", ET.Element("item", type="id", name=name)))
        roots = {}
        for (_, kind, name), (qualifier, el) in self.values.items():
            if kind == "attr" and not (el.get("format") or len(el)) and name in self.attrs:
                continue
            roots.setdefault(qualifier, ET.Element("resources")).append(el)
        for qualifier, root in roots.items():
            os.makedirs(os.path.join(out, qualifier), exist_ok=True)
            ET.ElementTree(root).write(os.path.join(out, qualifier, "values.xml"), encoding="utf-8",
                                       xml_declaration=True)


def unpack_aars(target):
    files, aars, classes = os.path.join(target, "aar-files"), os.path.join(target, "aars"), os.path.join(target, "classes")
    shutil.rmtree(aars, ignore_errors=True)
    shutil.rmtree(classes, ignore_errors=True)  # no class of an earlier build stays to be compiled against
    for f in sorted(os.listdir(files)):
        out = os.path.join(aars, f[:-len(".aar")])
        with zipfile.ZipFile(os.path.join(files, f)) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")] + [os.path.join(out, "libs", j) for j in
                                                      sorted(os.listdir(os.path.join(out, "libs")))
                                                      if j.endswith(".jar")] if os.path.isdir(os.path.join(out, "libs")) else [os.path.join(out, "classes.jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if (not n.startswith("META-INF/") or n.endswith(".kotlin_module"))
                                           and not n.endswith("module-info.class")])


def register_namespaces():
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    ET.register_namespace("aapt", "http://schemas.android.com/aapt")


def manifest_package(path):
    return ET.parse(path).getroot().get("package")


def imported_r_packages(src):
    """Packages whose R the sources import and do not hold themselves."""
    found, own = set(), set()
    for folder, _, files in os.walk(src):
        for f in files:
            path = os.path.join(folder, f)
            if f in ("R.java", "R.kt"):
                own.add(os.path.relpath(folder, src).replace(os.sep, "."))
            if not f.endswith((".java", ".kt")):
                continue
            with open(path, encoding="utf-8", errors="replace") as fh:
                found.update(re.findall(r"^import\s+([\w.]+)\.R(?:\s*;|\s*$|\.)", fh.read(), re.M))
    return found - own


def main():
    base, target = sys.argv[1], sys.argv[2]
    unpack_aars(target)
    public = framework_public()
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    app_package = manifest_package(manifest)
    packages = set()
    aars = os.path.join(target, "aars")
    register_namespaces()
    merger = Merger(public)
    merger.add(os.path.join(base, "src/main/res"))
    # the old support library last: where it and AndroidX define one resource, AndroidX's stands
    for name in sorted(os.listdir(aars), key=lambda n: (n.startswith("com.android.support"), n)):
        aar = os.path.join(aars, name)
        if os.path.exists(os.path.join(aar, "AndroidManifest.xml")):
            packages.add(manifest_package(os.path.join(aar, "AndroidManifest.xml")))
        if os.path.isdir(os.path.join(aar, "res")):
            merger.add(os.path.join(aar, "res"))
    merged = os.path.join(target, "merged-res")
    merger.write(merged)
    packages |= imported_r_packages(os.path.join(target, "src"))
    packages.discard(app_package)
    packages.discard(None)
    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
           "--extra-packages", ":".join(sorted(packages))]
    cmd += ["-S", merged]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write(f"android_merged_manifest={manifest}\n")
        fh.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n")
        fh.write(f"android_custom_package={app_package}\n")


if __name__ == "__main__":
    main()
