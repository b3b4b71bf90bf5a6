/*
 * Prepares sources, AAR contents and resources for a Maven build of the app, then rewrites a
 * compiler plugin jar. main sets the static base and target paths that every helper resolves
 * against, then runs linkSources, resources and rewritePlugin in that order. The resources pass is
 * cached by a SHA-256 key kept in target/android/stamp, and a match only recopies the prepared
 * classes into target/classes. The plugin pass is cached by file times instead; it rewrites class
 * files through a constant-pool walk and other entries by plain byte replacement.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step run by Maven in generate-sources (java buildtools/AndroidBuild.java ...):
 * 1. lays the sources to compile (src/main/java and stubs/ less the pom's list of left-out files) as links
 *    under target/src-main;
 * 2. unpacks the AARs that Maven resolved: their classes go to target/android/classes (first on Kotlin's class
 *    path) and target/classes, their resources to aapt;
 * 3. merges the AARs' (and stubs/AndroidManifest.xml's) components into the app's manifest, runs Debian's aapt
 *    over it and the app's and the AARs' resources, compiles the R classes it writes and leaves the resource APK
 *    and Robolectric's test_config.properties;
 * 4. rewrites the kotlin-android-extensions compiler plugin jar for the plain kotlin-compiler that
 *    kotlin-maven-plugin runs (org/jetbrains/kotlin/com/intellij -> com/intellij).
 * Args: basedir, left-out list (whitespace separated paths), plugin jar.
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I so that app and AAR resources can refer to the platform's android:
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once by main. Because base is absolute, every walked source path and every symbolic link
     * target is absolute too.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Set<String> leftOut = new HashSet<>(Arrays.asList(args[1].trim().split("\\s+")));
        linkSources(leftOut);
        List<Path> aars = new ArrayList<>();
        // The paths are joined by the platform path separator; blank pieces, such as those from a
        // trailing separator or an empty file, are dropped.
        for (String p : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator))
            if (!p.isBlank()) aars.add(Paths.get(p));
        resources(aars);
        // Must follow resources: a cache miss there deletes target/android and this jar with it,
        // and the missing jar then makes rewritePlugin write it again.
        rewritePlugin(Paths.get(args[2]), target.resolve("android/kotlin-android-extensions.jar"));
    }

    /**
     * Each link sits at the file's path relative to its own root, so src/main/java/a/B.kt and
     * stubs/a/B.kt both map to a/B.kt, and the second link throws FileAlreadyExistsException
     * unless one of them is left out.
     */
    static void linkSources(Set<String> leftOut) throws IOException {
        Path out = target.resolve("src-main");
        // deleteTree does not follow links, so this removes the old links and never the files they
        // point at.
        deleteTree(out);
        for (String root : new String[]{"src/main/java", "stubs"}) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = base.relativize(f).toString();
                    if (leftOut.contains(rel) || !(rel.endsWith(".kt") || rel.endsWith(".java"))) continue;
                    Path link = out.resolve(dir.relativize(f).toString());
                    Files.createDirectories(link.getParent());
                    Files.createSymbolicLink(link, f);
                }
            }
        }
    }

    static void resources(List<Path> aars) throws Exception {
        Path unpacked = target.resolve("aars");
        Path androidClasses = target.resolve("android/classes");
        Path rDir = target.resolve("android/r");
        Path stamp = target.resolve("android/stamp");
        String key = digest(aars);
        // Cache hit: only the stored classes are copied again, so target/classes holds the AAR and
        // R classes on every run.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) {
            copyTree(androidClasses, target.resolve("classes"));
            return;
        }
        // Cache miss: this also drops the stamp, the test config and the rewritten plugin jar.
        deleteTree(target.resolve("android"));
        deleteTree(unpacked);
        // New resource ids: classes compiled against the old R inline stale ids, so they compile anew.
        deleteTree(target.resolve("classes/com/app"));
        Path merged = target.resolve("android/AndroidManifest.xml");
        // -m with -J writes R.java under package directories. When several -S directories are
        // given, aapt takes the first match, so the app's res, listed first, overrides the AARs;
        // --auto-add-overlay admits resources that only the later directories have.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        List<Path> manifests = new ArrayList<>();
        for (Path aar : aars) {
            // For example, lib.aar unpacks into target/aars/lib, so two AARs with the same file
            // name share one directory.
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir, null);
            Path classesJar = dir.resolve("classes.jar");
            // Every AAR's jars are unpacked into the one android/classes tree, so a class present
            // twice keeps the copy written last.
            List<Path> jars = new ArrayList<>();
            if (Files.exists(classesJar)) jars.add(classesJar);
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            // Kotlin finds an AAR's top-level functions through its .kotlin_module file.
            for (Path jar : jars) unzip(jar, androidClasses, n -> n.endsWith(".class") || n.endsWith(".kotlin_module"));
            Path res = dir.resolve("res");
            // Every AAR must hold an AndroidManifest.xml: its package is read here and the file is
            // merged later, even when the AAR has no resources.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            manifests.add(dir.resolve("AndroidManifest.xml"));
            if (Files.isDirectory(res) && hasFiles(res)) {
                stripFormats(res);
                command.add("-S");
                command.add(res.toString());
                // Packages are kept unique in first-seen order. aapt also writes an R class into
                // each listed package, so library code that uses its own R finds the merged ids.
                if (!packages.contains(pkg)) packages.add(pkg);
            }
        }
        Files.createDirectories(rDir);
        if (Files.exists(base.resolve("stubs/AndroidManifest.xml"))) manifests.add(base.resolve("stubs/AndroidManifest.xml"));
        mergeManifests(manifests, merged);
        // -I gives the platform resources, -J the R source root, and -F the resource package that
        // the test config names.
        command.addAll(List.of("-I", FRAMEWORK, "-J", rDir.toString(),
                "-F", target.resolve("android/resources.ap_").toString()));
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        // The merged manifest is aapt's -M input, so mergeManifests has to finish before this
        // call.
        run(command);
        List<File> rFiles;
        try (Stream<Path> s = Files.walk(rDir)) {
            rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        // R compiles in this process into android/classes beside the AAR classes, so the one
        // copyTree below carries both.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            if (!javac.getTask(null, fm, null, List.of("-nowarn", "-d", androidClasses.toString()), null,
                    fm.getJavaFileObjectsFromFiles(rFiles)).call())
                throw new IllegalStateException("R classes did not compile");
        }
        // Robolectric reads this file from the class path at this package path; it names the
        // merged manifest, the resource package and the app package.
        Path config = target.resolve("android/test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + merged
                + "\nandroid_resource_apk=" + target.resolve("android/resources.ap_")
                + "\nandroid_custom_package=com.app.toothfairy\n");
        copyTree(androidClasses, target.resolve("classes"));
        // The stamp is written last, so a failure anywhere above leaves no stamp and the next run
        // redoes the whole pass.
        Files.writeString(stamp, key);
    }

    /**
     * What a manifest merger does for the app's components: the AARs' application entries (providers, services,
     * receivers, activities, meta-data) join the app's; an entry of the same name gets the children it lacks.
     */
    static void mergeManifests(List<Path> manifests, Path out) throws Exception {
        // Namespace awareness lets getAttributeNS and getAttributeNodeNS find android: attributes;
        // without it they find none.
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        org.w3c.dom.Document doc = f.newDocumentBuilder().parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        String appPkg = doc.getDocumentElement().getAttribute("package");
        // The app manifest's first application element receives all merged entries, so it must
        // exist or mergeChildren fails on null.
        org.w3c.dom.Element app = (org.w3c.dom.Element) doc.getElementsByTagName("application").item(0);
        for (Path m : manifests) {
            org.w3c.dom.Document lib = f.newDocumentBuilder().parse(m.toFile());
            org.w3c.dom.NodeList apps = lib.getElementsByTagName("application");
            if (apps.getLength() > 0) {
                // Names are made full before matching, so a library's .Svc and an already merged
                // com.lib.Svc compare equal.
                qualifyNames((org.w3c.dom.Element) apps.item(0), lib.getDocumentElement().getAttribute("package"));
                mergeChildren(app, (org.w3c.dom.Element) apps.item(0));
            }
        }
        // The placeholder is replaced as text anywhere in the serialized XML by the app manifest's
        // package.
        String xml = domText(doc).replace("${applicationId}", appPkg);
        Files.writeString(out, xml);
    }

    static final Set<String> COMPONENTS = Set.of("provider", "service", "receiver", "activity", "meta-data");

    /** Component class names relative to the library's package become full names, as the app's package differs. */
    private static void qualifyNames(org.w3c.dom.Element app, String pkg) {
        if (pkg.isEmpty()) return;
        for (org.w3c.dom.Node n = app.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are touched; meta-data is skipped because its android:name is a
            // key rather than a class.
            if (!(n instanceof org.w3c.dom.Element) || n.getNodeName().equals("meta-data")
                    || !COMPONENTS.contains(n.getNodeName())) continue;
            org.w3c.dom.Attr a = ((org.w3c.dom.Element) n).getAttributeNodeNS(ANDROID, "name");
            if (a == null) continue;
            String name = a.getValue();
            // For example, with package com.lib, both .Svc and Svc become com.lib.Svc, while
            // a.b.Svc already holds a dot and stays as it is.
            if (name.startsWith(".")) a.setValue(pkg + name);
            else if (!name.isEmpty() && !name.contains(".")) a.setValue(pkg + "." + name);
        }
    }

    /**
     * Under application only component tags count; inside a component every element child does. A
     * child with no match is imported, and a matched component is merged into recursively.
     */
    static void mergeChildren(org.w3c.dom.Element into, org.w3c.dom.Element from) {
        for (org.w3c.dom.Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof org.w3c.dom.Element) || (into.getTagName().equals("application")
                    && !COMPONENTS.contains(n.getNodeName()))) continue;
            org.w3c.dom.Element e = (org.w3c.dom.Element) n, same = null;
            String name = e.getAttributeNS(ANDROID, "name");
            // Unnamed children such as intent-filter skip the search and are always appended; when
            // several children match, the last one wins.
            for (org.w3c.dom.Node c = into.getFirstChild(); c != null && !name.isEmpty(); c = c.getNextSibling())
                if (c.getNodeName().equals(e.getTagName())
                        && name.equals(((org.w3c.dom.Element) c).getAttributeNS(ANDROID, "name"))) same = (org.w3c.dom.Element) c;
            // importNode copies the subtree into the app's document, because DOM refuses to append
            // a node owned by another document.
            if (same == null) into.appendChild(into.getOwnerDocument().importNode(e, true));
            else if (COMPONENTS.contains(e.getTagName())) mergeChildren(same, e);
        }
    }

    /**
     * Attributes are matched by this URI, not by prefix, so a manifest that binds another prefix
     * to it still matches.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    static String domText(org.w3c.dom.Document doc) throws Exception {
        StringWriter w = new StringWriter();
        javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
                new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(w));
        return w.toString();
    }

    /** What the resources step depends on: the AARs, this program and every file of the app's res and manifest. */
    static String digest(List<Path> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // AARs count by path in list order, so adding, removing or reordering entries in aars.txt
        // changes the key.
        for (Path aar : aars) md.update(aar.toString().getBytes(StandardCharsets.UTF_8));
        List<Path> own = new ArrayList<>(List.of(base.resolve("src/main/AndroidManifest.xml"),
                base.resolve("buildtools/AndroidBuild.java")));
        if (Files.exists(base.resolve("stubs/AndroidManifest.xml"))) own.add(base.resolve("stubs/AndroidManifest.xml"));
        // src/main/res must exist or the walk throws; sorting keeps the key independent of walk
        // order.
        try (Stream<Path> s = Files.walk(base.resolve("src/main/res"))) {
            s.filter(Files::isRegularFile).sorted().forEach(own::add);
        }
        for (Path p : own) {
            // Hashing each path together with its bytes makes a renamed file change the key too.
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            md.update(Files.readAllBytes(p));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // This is a plain regex, not XML parsing: the first package="..." in the text wins. For
        // example, package="com.lib" gives com.lib, and no match gives the empty string.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** aapt v1 rejects format= on android: attributes redeclared inside declare-styleable. */
    static void stripFormats(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                // Both attribute orders are handled: format as the first attribute followed by one
                // space before an android: name, or format after it. For example, <attr
                // name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>, while attrs without the android: prefix keep their
                // format.
                String fixed = text.replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.test(e.getName()))) continue;
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as ../x or an absolute name, are
                // skipped.
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                // Reads the current entry to its end and overwrites any existing file.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a/b before a, so contents are deleted before their directory; the
            // walk does not follow links, so only the links go.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }

    // ---- the compiler plugin jar ----

    static final byte[] FROM_SLASH = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.UTF_8);
    /**
     * Both spellings are replaced: class files name types as a/b/C, while other text uses a.b.C.
     * Each prefix ends in its separator, so only whole segments match, and each replacement
     * shortens the text by 21 bytes, from 34 to 13.
     */
    static final byte[] TO_SLASH = "com/intellij/".getBytes(StandardCharsets.UTF_8);
    static final byte[] FROM_DOT = "org.jetbrains.kotlin.com.intellij.".getBytes(StandardCharsets.UTF_8);
    static final byte[] TO_DOT = "com.intellij.".getBytes(StandardCharsets.UTF_8);

    static void rewritePlugin(Path in, Path out) throws IOException {
        // Skipped when the output is strictly newer than the input; a deleted output is always
        // written again.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) return;
        Files.createDirectories(out.getParent());
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                byte[] data = zin.readAllBytes();
                // Class files need the constant-pool walk because each Utf8 entry stores its own
                // length; other entries, such as service lists, get a plain byte replacement.
                data = e.getName().endsWith(".class") ? rewriteClass(data) : replace(replace(data, FROM_SLASH, TO_SLASH), FROM_DOT, TO_DOT);
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    /** Rewrites the Utf8 entries of a class file's constant pool; the rest is copied as it is. */
    static byte[] rewriteClass(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(c.length);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Pool entries are numbered from 1 to count-1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    // A Utf8 entry is a 2-byte length followed by that many bytes; replacing
                    // changes the length, so the new length is written.
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    s = replace(replace(s, FROM_SLASH, TO_SLASH), FROM_DOT, TO_DOT);
                    out.writeShort(s.length);
                    out.write(s);
                    continue;
                // Long and Double take 8 bytes and two pool slots, hence the extra i++.
                case 5: case 6: size = 8; i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
                case 15: size = 3; break;
                // Class, String, MethodType, Module and Package each hold one 2-byte index.
                default: size = 2;
            }
            byte[] rest = new byte[size];
            in.readFully(rest);
            out.write(rest);
        }
        // Everything after the pool refers to it by index, and no index moves, so the rest is
        // copied unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    /**
     * Replaces non-overlapping matches left to right and returns the input array itself when there
     * is no match; for example, xABy with AB replaced by Z gives xZy.
     */
    static byte[] replace(byte[] data, byte[] from, byte[] to) {
        ByteArrayOutputStream out = null;
        int last = 0;
        for (int i = 0; i <= data.length - from.length; i++) {
            if (!Arrays.equals(data, i, i + from.length, from, 0, from.length)) continue;
            if (out == null) out = new ByteArrayOutputStream(data.length);
            out.write(data, last, i - last);
            out.write(to, 0, to.length);
            last = i + from.length;
            i = last - 1;
        }
        if (out == null) return data;
        out.write(data, last, data.length - last);
        return out.toByteArray();
    }
}
