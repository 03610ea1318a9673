#!/usr/bin/env python3
"""Debian's aapt is the first aapt, linked against an older platform: it does not read some forms
that newer libraries' resources use.

Run in target/aar with no argument: rewrites each unpacked library's res/ into forms that it
reads, with the same meaning, and lists each res/ (as -S arguments) and its package (where its R
goes, for --extra-packages) for aapt in the app.
Run in target/aar with the folder of the R sources that aapt made: puts back into the
styleables the newer platform attribute that had to be taken out of them, which the libraries'
code reads (platform attribute ids do not change, and Robolectric runs a newer platform)."""
import glob
import os
import re
import shutil
import sys

MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr format="[^"]*" name="(android:[^"]+)"')
FRACTION_DIMEN = re.compile(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>')
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
# Folders for platform versions newer than the one aapt knows: they override the base folders
# only on such devices, and name platform resources that aapt lacks.
NEWER_FOLDER = re.compile(r'-v3[0-9]$')
# The platform attribute newer than the one aapt knows, and its id.
LSTAR_USE = re.compile(r'\s+android:lStar="[^"]*"|\s*<attr name="android:lStar"/>')
LSTAR = 0x01010647
STYLEABLE_WITH_LSTAR = re.compile(
    r'<declare-styleable name="([^"]+)">(?:(?!</declare-styleable>).)*<attr name="android:lStar"/>',
    re.S)
LSTAR_STYLEABLES = '../aar-lstar-styleables.txt'


def prepare():
    res_args, packages, lstar_styleables = [], [], set()
    for lib in sorted(d for d in os.listdir('.') if os.path.isdir(os.path.join(d, 'res'))):
        for folder in glob.glob(os.path.join(lib, 'res', '*')):
            if NEWER_FOLDER.search(folder):
                shutil.rmtree(folder)
        files = glob.glob(os.path.join(lib, 'res', '**', '*.xml'), recursive=True)
        texts = {f: open(f, encoding='utf-8').read() for f in files}
        macros = {}
        for text in texts.values():
            macros.update(MACRO.findall(text))
        for f, text in texts.items():
            lstar_styleables.update(STYLEABLE_WITH_LSTAR.findall(text))
            new = MACRO.sub('', text)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            new = ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"', new)
            new = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen">\2</item>', new)
            new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
            new = LSTAR_USE.sub('', new)
            if '/values' not in f:
                # The first aapt makes an id only where it is written @+id/.
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)
        manifest = open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read()
        res_args.append('-S ' + os.path.abspath(os.path.join(lib, 'res')))
        packages.append(re.search(r'package="([A-Za-z0-9_.]+)"', manifest).group(1))
    open('../aar-res.txt', 'w').write(' '.join(res_args) + '\n')
    open('../aar-packages.txt', 'w').write(':'.join(packages) + '\n')
    open(LSTAR_STYLEABLES, 'w').write('\n'.join(sorted(lstar_styleables)) + '\n')


def put_back_lstar(r_folder):
    styleables = open(LSTAR_STYLEABLES).read().split()
    for r_file in glob.glob(os.path.join(r_folder, '**', 'R.java'), recursive=True):
        text = open(r_file, encoding='utf-8').read()
        for name in styleables:
            array = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % name, text)
            if not array:
                continue
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', array.group(1))]
            at = sum(1 for i in ids if i < LSTAR)
            ids.insert(at, LSTAR)
            text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % name,
                          lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ';',
                          text)
            text = text.replace(array.group(0), (
                'public static final int %s_android_lStar = %d;\n'
                '        public static final int[] %s = {%s};') % (
                name, at, name, ', '.join('0x%08x' % i for i in ids)))
        open(r_file, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    if len(sys.argv) > 1:
        put_back_lstar(sys.argv[1])
    else:
        prepare()
