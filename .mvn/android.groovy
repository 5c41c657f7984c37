// Run by gmavenplus (goal execute, phase generate-sources; that goal resolves test scope, so
// `project.artifacts` holds every dependency). Three jobs:
// 1. Each dependency of type aar is unzipped once under target/aar/; its Maven artifact is then
//    pointed at classes.jar and marked "added to classpath". Maven resolves dependencies once per
//    build, so javac, kotlinc, surefire and exec all see the change (by default Maven puts no
//    AAR on any class path).
// 2. Debian's aapt (v1) links src/main/res with every AAR's res/ into target/resources.ap_ and
//    writes R.java for the app. Each library package with a non-empty R.txt gets an R.java
//    holding just its own symbols, with the app's final ids (the way AGP does it; --extra-packages
//    would copy the full R into every package).
// 3. Links each file of src/main/java that is built (all but the pom's build.excluded and
//    build.generated.copies lists) into target/java-src, the build's source directory.
// 4. Writes test-classes/com/android/tools/test_config.properties, which RobolectricTestRunner
//    reads (android_merged_manifest, android_resource_apk, android_custom_package), and
//    target/test-classpath.txt for running a main() under Robolectric with plain `java -cp`.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def appPackage = project.properties['android.package']
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def symbolsDir = new File(target, 'aapt')
def apk = new File(target, 'resources.ap_')
def extraPackages = project.properties['android.extra.packages']
def frameworkRes = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'

// AAR res/ is written for aapt2; what aapt 1 rejects is rewritten once, right after unzip.
def fixRes(File res) {
    if (!res.isDirectory()) return
    // resources for API 30+ need attrs that API 29's framework-res lacks: drop them (Robolectric falls back)
    res.eachDir { d -> if (d.name =~ /-v(3\d|[4-9]\d)(-|$)/) d.deleteDir() }
    // <macro> (aapt2 only): substitute each @macro/x by its text, drop the definitions
    def macros = [:]
    res.eachDirMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
        (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    } }
    if (macros) {
        res.eachDir { d -> d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8'), u = t.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            for (int i = 0; i < 5 && u.contains('@macro/'); i++) u = u.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
            if (u != t) f.write(u, 'UTF-8')
        } }
    }
    res.eachDir { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def u = t
            u = u.replaceAll(/\s+android:lStar="[^"]*"/, '')   // API 31 attr in color state lists
            if (d.name.startsWith('values')) {
                u = u.replaceAll(/<id\s+name="([^"]+)"\s*(\/>|>\s*<\/id>)/, '<item type="id" name="$1"/>')
                     .replaceAll(/<dimen\s+name="([^"]+)"\s*>([-0-9.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
                     // a format on an android: attr inside declare-styleable reads as a redefinition
                     .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                     .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                     // API 31 attr in a styleable: stand in a local attr (R aliases the index below)
                     .replaceAll(/<attr\s+name="android:lStar"\s*\/>/, '<attr name="android_lStar_api31" format="float"/>')
            } else {
                u = u.replaceAll(/"@id\//, '"@+id/')   // aapt 1 wants @+id before a forward @id
            }
            if (u != t) f.write(u, 'UTF-8')
        }
    }
}

// AARs still compiled against the old support library (pom property android.jetify): their class
// references are rewritten once to the AndroidX classes, as Android's jetifier does.
def jetify = (project.properties['android.jetify'] ?: '').split(/\s+/).findAll { it }
def jetifyJar(File jar) {
    def names = ['android/support/annotation/': 'androidx/annotation/',
                 'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
                 'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
                 'android/support/v4/content/': 'androidx/core/content/',
                 'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
                 'android/support/v4/view/': 'androidx/core/view/',
                 'android/support/v4/widget/': 'androidx/core/widget/',
                 'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView']
    def remapper = new org.objectweb.asm.commons.Remapper() {
        String map(String type) {
            def hit = names.find { type.startsWith(it.key) }
            hit ? hit.value + type.substring(hit.key.length()) : type
        }
    }
    def out = new File(jar.path + '.jetified')
    new java.util.zip.ZipOutputStream(out.newOutputStream()).withCloseable { zos ->
        new ZipFile(jar).withCloseable { zip ->
            zip.entries().each { e ->
                zos.putNextEntry(new java.util.zip.ZipEntry(e.name))
                def bytes = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new org.objectweb.asm.ClassWriter(0)
                    new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                }
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
    jar.delete(); out.renameTo(jar)
}

// The built part of src/main/java, as links (paths relative to it). The first run (generate-sources,
// before kapt) links only the pom's build.kapt.sources, so that Room's annotation processing reads
// just those; the second run (process-sources, property stage=rest) links the rest.
def javaDir = new File(base, 'src/main/java').toPath()
def listed = { key -> (project.properties[key] ?: '').split(/\s+/).findAll { it } }
def linkSources = { boolean first ->
    def left = listed('build.excluded') + listed('build.generated.copies')
    def kapt = listed('build.kapt.sources')
    def under = { rel, dirs -> dirs.any { rel == it || rel.startsWith(it + '/') } }
    def srcOut = new File(project.build.sourceDirectory)
    if (first) { srcOut.deleteDir(); srcOut.mkdirs() }
    int linked = 0
    java.nio.file.Files.walk(javaDir).withCloseable { files ->
        files.filter { java.nio.file.Files.isRegularFile(it) }.each { f ->
            def rel = javaDir.relativize(f).toString().replace(File.separatorChar, (char) '/')
            if (under(rel, left) || (kapt && under(rel, kapt) != first)) return
            def link = srcOut.toPath().resolve(rel)
            java.nio.file.Files.createDirectories(link.parent)
            java.nio.file.Files.createSymbolicLink(link, f.toAbsolutePath())
            linked++
        }
    }
    log.info("sources: ${linked} files of src/main/java linked" + (first ? "; left out: ${left.join(' ')}" : ''))
}
if (binding.variables.stage == 'rest') { linkSources(false); return }

def handler = new DefaultArtifactHandler('aar')
handler.extension = 'jar'
handler.language = 'java'
handler.addedToClasspath = true

def libs = []   // [package, dir] in Maven's resolution order
long newest = Math.max(manifest.lastModified(), new File(base, 'pom.xml').lastModified())
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    def stampText = "fixes-v3 ${a.file}".toString()   // bump when fixRes changes
    if (!stamp.exists() || stamp.text != stampText) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name}")
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
            }
        }
        fixRes(new File(dir, 'res'))
        stamp.text = stampText
    }
    if (jetify.contains(a.artifactId)) jetifyJar(new File(dir, 'classes.jar'))
    if (new File(dir, 'libs').list()?.any { it.endsWith('.jar') }) log.warn("${a.id}: libs/*.jar not put on the class path")
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)[0][1]
    libs << [pkg, dir]
    newest = Math.max(newest, stamp.lastModified())
}

if (appRes.isDirectory()) appRes.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
if (!apk.exists() || apk.lastModified() < newest || !genDir.exists()) {
    genDir.deleteDir(); genDir.mkdirs(); symbolsDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes, '-F', apk.path,
               '-J', genDir.path, '--output-text-symbols', symbolsDir.path]
    if (extraPackages) cmd += ['--extra-packages', extraPackages]
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]
    libs.each { pkg, dir -> if (new File(dir, 'res').isDirectory()) cmd += ['-S', new File(dir, 'res').path] }
    def p = cmd.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    p.consumeProcessOutput(out, err)
    if (p.waitFor() != 0) { apk.delete(); genDir.deleteDir(); throw new IllegalStateException("aapt failed:\n${err}") }

    // app R.txt lines: "int id title 0x7f0a00a3" / "int[] styleable Chip { 0x0101..., 0x7f04... }"
    def ids = [:]
    new File(symbolsDir, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) ids["${m[0][2]} ${m[0][3]}".toString()] = [m[0][1], m[0][4]]
    }
    int written = 0, missing = 0
    libs.groupBy { it[0] }.each { pkg, group ->   // AARs may share a package: merge their R.txt
        if (pkg == appPackage) return
        def byType = new TreeMap<String, Set<String>>()
        group.each { _, dir ->
            def rtxt = new File(dir, 'R.txt')
            if (!rtxt.isFile()) return
            rtxt.eachLine { l ->
                def m = l =~ /^int(?:\[\])? (\w+) (\w+) /
                if (!m) return
                def v = ids["${m[0][1]} ${m[0][2]}".toString()] ?: ids["${m[0][1]} ${m[0][2]}_api31".toString()]
                if (v == null) { missing++; return }  // stale symbols of an older dependency version
                byType.computeIfAbsent(m[0][1]) { new LinkedHashSet() } << "    public static final ${v[0]} ${m[0][2]} = ${v[1]};".toString()
            }
        }
        if (byType.isEmpty()) return
        def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.withWriter('UTF-8') { w ->
            w << "package $pkg;\n\npublic final class R {\n"
            byType.each { type, lines -> w << "  public static final class $type {\n" << lines.join('\n') << "\n  }\n" }
            w << "}\n"
        }
        written++
    }
    log.info("aapt: linked ${libs.size()} AARs; R for $appPackage and $written library packages" +
             (missing ? " ($missing symbols of libraries' R.txt not linked, skipped)" : ''))
}
linkSources(true)
project.addCompileSourceRoot(genDir.path)
// stubs/lib: stand-ins for libraries no registry serves (main code); stubs/servers: stand-ins for
// the servers and outside apps the code talks to (started by the tests and the start command)
if (new File(base, 'stubs/lib').isDirectory()) project.addCompileSourceRoot(new File(base, 'stubs/lib').path)
if (new File(base, 'stubs/servers').isDirectory()) project.addTestCompileSourceRoot(new File(base, 'stubs/servers').path)
project.addTestCompileSourceRoot(new File(base, 'src/test/kotlin').path)
// the example host app and the start command (src/test/start) are built once the wallet screens are
if (!('com/zendetor/gui' in listed('build.excluded')) && new File(base, 'src/test/start').isDirectory())
    project.addTestCompileSourceRoot(new File(base, 'src/test/start').path)

def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.android_merged_manifest = manifest.absolutePath
props.android_resource_apk = apk.absolutePath
props.android_custom_package = appPackage
cfg.withWriter { props.store(it, 'written by build/android.groovy') }

new File(target, 'test-classpath.txt').text = project.testClasspathElements.join(File.pathSeparator)
