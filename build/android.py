#!/usr/bin/env python3
"""Android part of the Maven build (run by the pom in generate-sources).

Unpacks the AARs listed in target/aars.txt (their classes into target/classes), merges the library manifests
into the app's, compiles src/main/res with the AARs' res/ by Debian's aapt into target/resources.ap_ and the R
sources, and writes the test_config.properties through which Robolectric finds the manifest and resources.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

APP = "garnevex.de.sweltweit"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = sys.argv[1] if len(sys.argv) > 1 else "target"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", TOOLS)


def a(name):
    return "{%s}%s" % (ANDROID, name)


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for root, _, files in os.walk(dest):
        for f in files:
            if f.endswith(".jar") and (root == dest or root.endswith("libs")):
                with zipfile.ZipFile(os.path.join(root, f)) as j:
                    for n in j.namelist():
                        if n.endswith(".class"):
                            j.extract(n, os.path.join(T, "classes"))


def fix_res(res):
    """Rewrites what aapt v1 can't read in a library's res/ (see BUILD-NOTES)."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            t = s.replace('"@id/', '"@+id/')
            if d.startswith("values"):
                t = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', t)
                t = re.sub(r"<id name=(\"[^\"]+\")>\s*</id>", r'<item type="id" name=\1/>', t)
                t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", t)
                t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", t)
                t = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name=\1>\2</item>', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


def merge(app_manifest, libs):
    root = ET.fromstring(open(app_manifest, encoding="utf-8").read().replace("${applicationId}", APP))
    tree = ET.ElementTree(root)
    app = root.find("application")
    names = {e.get(a("name")): e for e in root.iter() if e.get(a("name"))}
    for pkg, path in libs:
        text = open(path, encoding="utf-8").read().replace("${applicationId}", APP)
        lib = ET.fromstring(text)
        children = [(root, e) for e in lib if e.tag == "uses-permission"]
        if lib.find("application") is not None:
            children += [(app, e) for e in lib.find("application")]
        for parent, e in children:
            name = e.get(a("name"))
            if e.get("{%s}node" % TOOLS) == "remove":
                continue
            if name and name.startswith("."):
                name = pkg + name
                e.set(a("name"), name)
            if name in names:
                # the same component in several libraries (Firebase's ComponentDiscoveryService):
                # its meta-data add up
                have = {m.get(a("name")) for m in names[name]}
                names[name].extend(m for m in e if m.get(a("name")) not in have)
                continue
            for el in e.iter():
                for k in [k for k in el.attrib if k.startswith("{%s}" % TOOLS)]:
                    del el.attrib[k]
            names[e.get(a("name"))] = e
            parent.append(e)
    os.makedirs(os.path.join(T, "merged"), exist_ok=True)
    out = os.path.join(T, "merged", "AndroidManifest.xml")
    tree.write(out, encoding="utf-8", xml_declaration=True)
    return out


def main():
    aars = [p for p in open(os.path.join(T, "aars.txt")).read().strip().split(os.pathsep) if p]
    libs, res_dirs = [], []
    for aar in sorted(aars):
        dest = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        if not os.path.isdir(dest):
            unpack(aar, dest)
            if os.path.isdir(os.path.join(dest, "res")):
                fix_res(os.path.join(dest, "res"))
        manifest = os.path.join(dest, "AndroidManifest.xml")
        pkg = ET.parse(manifest).getroot().get("package")
        libs.append((pkg, manifest))
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append((pkg, res))
    merged = merge("src/main/AndroidManifest.xml", libs)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged, "-S", "src/main/res"]
    for _, res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    extra = sorted({pkg for pkg, _ in res_dirs} - {APP})
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(extra), "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    out = "\n".join(l for l in (r.stdout + r.stderr).splitlines() if "Invalid ID 0x00000000" not in l)
    if out.strip():
        print(out)
    if r.returncode:
        sys.exit(r.returncode)
    conf = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(merged))
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(T, "resources.ap_")))
        f.write("android_custom_package=%s\n" % APP)


if __name__ == "__main__":
    main()
