// Build step run by Maven (java build/AarLink.java BASEDIR TARGET FRAMEWORK_RES): unpacks every AAR that
// maven-dependency-plugin copied to TARGET/aars, puts its classes into TARGET/classes, adapts its resources
// for aapt v1 and links them with the app's resources, writing R.java for the app and every library
// package and the resource file that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarLink {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path aars = target.resolve("aars"), exploded = target.resolve("aar"), classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        List<Path> files;
        // Sorted by file name, so every build passes the library -S directories in the same order;
        // aapt takes the first match from left to right, so the app's own res wins, then libraries
        // in name order.
        try (Stream<Path> s = Files.list(aars)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = exploded.resolve(name);
            // Clears the previous unpack so files dropped from a newer AAR don't linger.
            deleteTree(dir);
            // The whole AAR is unpacked, except META-INF entries other than .kotlin_module, which
            // unzip always skips.
            unzip(aar, dir, e -> true);
            Path jar = dir.resolve("classes.jar");
            // Classes from every library go into one shared classes directory; a same-named class
            // in a later jar replaces the earlier one.
            if (Files.exists(jar)) unzip(jar, classes, e -> e.endsWith(".class"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                for (Path l : (Iterable<Path>) s::iterator) if (l.toString().endsWith(".jar")) unzip(l, classes, e -> e.endsWith(".class"));
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.exists(manifest)) {
                // Takes the first package attribute found in the manifest text; an AAR without one
                // adds no extra package but its res is still linked.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
                adapt(res);
                resDirs.add(res);
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
        }
        // The app's package already gets its R.java from the -M manifest, so it is kept out of
        // --extra-packages.
        packages.remove("jzfd.fyzmsjjis.kbdwry");
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes each R.java under its package's directory in -J; --auto-add-overlay lets
        // resources that exist only in library dirs be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the Maven log; a non-zero exit throws and so fails the
        // build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** aapt v1 does not take some aapt2-era resources; rewrite the unpacked copies. */
    static void adapt(Path res) throws IOException {
        // Walks every XML file in the unpacked res; files that need no change are left untouched.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8), out = text;
                // Any values folder, qualifiers included, such as values-v21: both <id name="x"/>
                // and <id name="x"></id> become <item type="id" name="x"/>.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    out = out.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    out = out.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    out = dedupeStyleables(out);
                } else {
                    // In layouts and other XML, every "@id/x" reference becomes "@+id/x", so the
                    // id is created if nothing else declares it.
                    out = out.replaceAll("\"@id/", "\"@+id/");
                }
                if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
            }
        }
    }

    /** Drops an attr listed twice in one declare-styleable, and the format of android: attrs there. */
    static String dedupeStyleables(String text) {
        // Each declare-styleable block is handled on its own, so the same attr in two different
        // blocks is kept in both.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // Matches an attr either self-closing or with a body up to its </attr>; group 1 is its
            // name.
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                String attr = a.group();
                // The second and later copies of a name in one block are dropped. Example: <attr
                // name="a"/><attr name="a" format="color"/> keeps only the first; <attr
                // name="android:textColor" format="color"/> loses its format.
                if (!seen.add(a.group(1))) attr = "";
                else if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                // quoteReplacement keeps $ and \ in the XML from being read as group references.
                a.appendReplacement(block, Matcher.quoteReplacement(attr));
            }
            a.appendTail(block);
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    interface Filter { boolean take(String entry); }

    static void unzip(Path zip, Path to, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Skips directories, entries the filter refuses, and META-INF except
                // .kotlin_module files.
                if (e.isDirectory() || !filter.take(e.getName()) || (e.getName().startsWith("META-INF") && !e.getName().endsWith(".kotlin_module"))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside `to`, such as a/../../x, is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // The stream is positioned at the current entry, so only that entry's bytes are
                // copied.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
