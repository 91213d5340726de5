#!/usr/bin/env python3
"""Finds the largest set of the app's source files that compiles, closed under references.

Usage: python3 build/closure.py [--write | --out FILE] [--errors PATH_PREFIX]
Needs `mvn -q initialize` run once (target/aars, target/classpath.txt).  Makes R with aapt in a
private folder, compiles src/main/java + stubs/java with javac, drops every file with an error and
every file that refers to a dropped one, and repeats until the rest compiles.  Prints the errors of
files under PATH_PREFIX (e.g. com/syvero/toon); --write stores the left-out list in build/excluded.txt,
--out in FILE (for a private build: mvn -Dbuild.dir=DIR -Dexcluded=FILE ...).
"""
import os, re, subprocess, sys, tempfile, collections, glob, shutil

ROOTS = ['src/main/java', 'stubs/java']
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))


def sources():
    out = {}
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java'):
                    p = os.path.join(d, f)
                    out[os.path.relpath(p, root)] = p
    return out


def graph(files):
    by_fqcn, by_pkg = {}, collections.defaultdict(dict)
    for rel in files:
        fq = rel[:-5].replace('/', '.')
        by_fqcn[fq] = rel
        pkg, _, name = fq.rpartition('.')
        by_pkg[pkg][name] = rel
    deps = {}
    word = re.compile(r'[A-Za-z_][A-Za-z0-9_]*')
    qual = re.compile(r'\b(?:com|android|cn|base|org)\.[a-z0-9_]+(?:\.[A-Za-z0-9_]+)+')
    for rel, path in files.items():
        text = open(path, encoding='utf-8', errors='replace').read()
        text = re.sub(r'//[^\n]*|/\*.*?\*/', ' ', text, flags=re.S)
        toks = set(word.findall(text))
        pkg = rel[:-5].replace('/', '.').rpartition('.')[0]
        ds = set()
        for name, r in by_pkg[pkg].items():
            if name in toks and r != rel:
                ds.add(r)
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+?)(\.\*)?\s*;', text, re.M):
            name, star = m.group(1), m.group(2)
            if star:
                for n, r in by_pkg.get(name, {}).items():
                    if n in toks:
                        ds.add(r)
                parts = name.split('.')
            else:
                parts = name.split('.')
            for i in range(len(parts), 1, -1):
                r = by_fqcn.get('.'.join(parts[:i]))
                if r:
                    ds.add(r)
                    break
        for m in qual.finditer(text):
            parts = m.group(0).split('.')
            for i in range(len(parts), 1, -1):
                r = by_fqcn.get('.'.join(parts[:i]))
                if r:
                    ds.add(r)
                    break
        ds.discard(rel)
        deps[rel] = ds
    rdeps = collections.defaultdict(set)
    for a, ds in deps.items():
        for b in ds:
            rdeps[b].add(a)
    return rdeps


def make_r(tmp):
    rdir = os.path.join(tmp, 'r')
    os.makedirs(rdir)
    env = dict(os.environ, T=tmp)
    aars = sorted(glob.glob('target/aar-res/*'))
    res, pkgs = [], []
    for d in aars:
        if os.path.isdir(d + '/res'):
            res += ['-S', d + '/res']
        m = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()) if os.path.exists(d + '/AndroidManifest.xml') else None
        if m:
            pkgs.append(m.group(1))
    app = re.search(r'package="([^"]+)"', open('src/main/AndroidManifest.xml').read()).group(1)
    own = set()
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java'):
                    for m in re.finditer(r'^import ([\w.]+)\.R;', open(os.path.join(d, f), encoding='utf-8', errors='replace').read(), re.M):
                        own.add(m.group(1))
    own -= {'com.syvero.tdispatcher', 'com.syvero.tdns', 'com.syvero.taip', app}
    extra = ':'.join(sorted(own | set(pkgs) - {app}))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', rdir, '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res'] + res + (['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []) + ['-I', '/usr/share/android-framework-res/framework-res.apk',
           '--extra-packages', extra]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        print(p.stderr[-5000:])
        sys.exit('aapt failed')
    return [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f != 'Manifest.java']


def main():
    write = '--write' in sys.argv
    prefix = sys.argv[sys.argv.index('--errors') + 1] if '--errors' in sys.argv else None
    files = sources()
    rdeps = graph(files)
    cp = open('target/classpath.txt').read().strip()
    cp += ':' + ':'.join(glob.glob('target/aar-res/*/classes.jar'))
    tmp = tempfile.mkdtemp(prefix='closure-')
    rfiles = make_r(tmp)
    alive = set(files)
    shown = {}
    for rnd in range(40):
        argf = os.path.join(tmp, 'args')
        with open(argf, 'w') as f:
            for r in sorted(alive):
                f.write(files[r] + '\n')
            for r in rfiles:
                f.write(r + '\n')
        out = os.path.join(tmp, 'out%d' % rnd)
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                            '-XDshould-stop.ifError=FLOW', '-proc:none', '-cp', cp, '-d', out, '@' + argf],
                           capture_output=True, text=True)
        bad = set()
        cur = None
        for line in p.stderr.splitlines():
            m = re.match(r'^(.*?\.java):(\d+): error: (.*)', line)
            if m:
                path = os.path.normpath(m.group(1))
                rel = None
                for root in ROOTS:
                    if path.startswith(root + '/'):
                        rel = os.path.relpath(path, root)
                if rel is None:
                    continue
                bad.add(rel)
                cur = rel
                if rel not in shown or len(shown[rel]) < 4000:
                    shown.setdefault(rel, '')
                    shown[rel] += line + '\n'
        if not bad:
            if p.returncode:
                print(p.stderr[-3000:])
            break
        todo = list(bad)
        while todo:
            r = todo.pop()
            if r in alive:
                alive.discard(r)
                todo.extend(rdeps.get(r, ()))
        print('round %d: %d with errors, %d left' % (rnd, len(bad), len(alive)), file=sys.stderr)
    out_set = sorted(set(files) - alive)
    # tests: compiled against what compiles; a test that does not compile is left out too
    tests = {}
    for d, _, fs in os.walk('src/test/java'):
        for f in fs:
            if f.endswith('.java'):
                tests[os.path.relpath(os.path.join(d, f), 'src/test/java')] = os.path.join(d, f)
    talive = set(tests)
    for rnd in range(20):
        if not talive:
            break
        argf = os.path.join(tmp, 'targs')
        with open(argf, 'w') as f:
            for r in sorted(talive):
                f.write(tests[r] + '\n')
        tout = os.path.join(tmp, 'tout%d' % rnd)
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000', '-proc:none',
                            '-XDshould-stop.ifError=FLOW', '-cp', cp + ':' + out, '-d', tout, '@' + argf], capture_output=True, text=True)
        bad = set()
        for line in p.stderr.splitlines():
            m = re.match(r'^(.*?\.java):(\d+): error: (.*)', line)
            if m and os.path.normpath(m.group(1)).startswith('src/test/java/'):
                rel = os.path.relpath(os.path.normpath(m.group(1)), 'src/test/java')
                bad.add(rel)
                shown.setdefault(rel, '')
                if len(shown[rel]) < 4000:
                    shown[rel] += line + '\n'
        if not bad:
            break
        talive -= bad
    print('tests that compile: %d of %d' % (len(talive), len(tests)))
    out_set += sorted(set(tests) - talive)
    print('compiles: %d of %d files' % (len(alive), len(files)))
    if prefix:
        for r in sorted(shown):
            if r.startswith(prefix):
                print(shown[r], end='')
        dropped = [r for r in out_set if r.startswith(prefix) and r not in shown]
        print('left out only through references: %d files under %s' % (len(dropped), prefix))
        for r in dropped[:300]:
            print('  ' + r)
    dest = sys.argv[sys.argv.index('--out') + 1] if '--out' in sys.argv else ('build/excluded.txt' if write else None)
    if dest:
        with open(dest, 'w') as f:
            f.write('# files left out of the build (made by build/closure.py --write)\n')
            for r in out_set:
                f.write(r + '\n')


try:
    main()
finally:
    for d in glob.glob(os.path.join(tempfile.gettempdir(), 'closure-*')):
        try:
            if os.path.getmtime(d) < __import__('time').time() - 600:
                shutil.rmtree(d, ignore_errors=True)
        except OSError:
            pass
