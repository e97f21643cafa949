// Build helper for Android code built with Maven, run with the JDK's source launcher (JDK 11+):
//
//   java build-support/AarBuild.java unpack <aar-list-file> <aar-dir> <classes-dir>
//       <aar-list-file>: the AAR files, separated by the path separator, in class-path order, as written
//       by maven-dependency-plugin:build-classpath with includeTypes=aar.
//       Unpacks each AAR into <aar-dir>/NNN-<file name>/ (res/, assets/, AndroidManifest.xml, R.txt) and the
//       classes of its classes.jar and libs/*.jar into <classes-dir> (emptied first: the module that runs
//       this must have no sources of its own); writes <aar-dir>/aars.txt (the folders, in order).
//       Values files are adjusted for aapt v1 (see fixValuesForAapt1 and addIdsFromRTxt).
//       Does nothing when the AARs (paths, sizes, times) are those of the last run.
//
//   java build-support/AarBuild.java aapt <manifest> <res-dir> <aar-dirs> <gen-dir> <apk> <framework-res.apk>
//       <aar-dirs>: one or more <aar-dir> of "unpack", separated by the path separator, highest priority first.
//       Runs Debian's aapt (v1): links the app's resources with those of the AARs (app first, then the AARs
//       in the order given, as overlays), writes R.java for the app's package into <gen-dir> and the
//       resources APK that Robolectric loads into <apk> (with the assets/ folder beside <res-dir>); then
//       writes R.java for each AAR's package (the
//       symbols of the AAR's R.txt with the ids aapt gave them, from aapt's --output-text-symbols).
//       Does nothing when its inputs are those of the last run.
//       The aapt binary is $AAPT, else 'aapt' on the PATH. An optional last argument lists, separated by
//       commas, the library packages whose R class the sources already hold: no R is written for those.
//
// Quiet unless it fails; set AARBUILD_VERBOSE=1 to see what it does. Needs only a JDK (and aapt).

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarBuild {
  /** Part of the up-to-date stamps: change it when what this program writes changes. */
  static final String VERSION = "AarBuild 2";
  static final boolean VERBOSE = System.getenv("AARBUILD_VERBOSE") != null;

  static void log(String s) {
    if (VERBOSE) System.out.println(s);
  }

  public static void main(String[] args) throws Exception {
    if (args.length == 4 && args[0].equals("unpack")) {
      unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
    } else if ((args.length == 7 || args.length == 8) && args[0].equals("aapt")) {
      aapt(Paths.get(args[1]), Paths.get(args[2]), args[3], Paths.get(args[4]), Paths.get(args[5]),
          Paths.get(args[6]), args.length == 8 ? Set.of(args[7].split(",")) : Set.of());
    } else {
      System.err.println("usage: AarBuild unpack <aar-list-file> <aar-dir> <classes-dir>\n"
          + "       AarBuild aapt <manifest> <res-dir> <aar-dirs> <gen-dir> <apk> <framework-res.apk>");
      System.exit(2);
    }
  }

  // ---------------------------------------------------------------- unpack

  static void unpack(Path listFile, Path aarDir, Path classesDir) throws IOException {
    String list = Files.exists(listFile) ? Files.readString(listFile).trim() : "";
    List<Path> aars = new ArrayList<>();
    for (String f : list.isEmpty() ? new String[0] : list.split(Pattern.quote(File.pathSeparator))) {
      aars.add(Paths.get(f.trim()));
    }
    StringBuilder stampText = new StringBuilder(VERSION).append('\n');
    for (Path aar : aars) stampText.append(describe(aar)).append('\n');
    Path stamp = aarDir.resolve("aars.stamp");
    if (Files.exists(stamp) && Files.readString(stamp).contentEquals(stampText) && Files.isDirectory(classesDir)
        && Files.exists(aarDir.resolve("aars.txt"))) {
      log("[aar] up to date: " + aarDir);
      return;
    }
    deleteTree(aarDir);
    deleteTree(classesDir);
    Files.createDirectories(aarDir);
    Files.createDirectories(classesDir);
    List<String> dirs = new ArrayList<>();
    int i = 0;
    for (Path aar : aars) {
      String name = String.format("%03d-%s", i++, aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      Path out = aarDir.resolve(name);
      Files.createDirectories(out);
      int classes = 0;
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            classes += unzipClasses(new ZipInputStream(zin), classesDir); // the nested jar, read in place
          } else if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
            Path to = safeResolve(out, n);
            Files.createDirectories(to.getParent());
            Files.writeString(to, fixValuesForAapt1(new String(zin.readAllBytes(), StandardCharsets.UTF_8)));
          } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
              || n.equals("R.txt")) {
            Path to = safeResolve(out, n);
            Files.createDirectories(to.getParent());
            Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      addIdsFromRTxt(out);
      dirs.add(name);
      log("[aar] " + aar.getFileName() + ": " + classes + " class files");
    }
    Files.write(aarDir.resolve("aars.txt"), dirs, StandardCharsets.UTF_8);
    Files.writeString(stamp, stampText);
  }

  static String describe(Path f) throws IOException {
    return Files.exists(f) ? f.toAbsolutePath() + " " + Files.size(f) + " " + Files.getLastModifiedTime(f).toMillis()
        : f.toAbsolutePath() + " missing";
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  /**
   * AARs are made for aapt2; aapt (v1) rejects two forms that aapt2 takes in values files:
   * {@code <id name="x"/>} (aapt1 wants {@code <item type="id" name="x"/>}), and a format on a reference to a
   * framework attribute inside a declare-styleable ({@code <attr format="float" name="android:alpha"/>}:
   * aapt1 takes it for a second definition of android:alpha).
   */
  static String fixValuesForAapt1(String xml) {
    xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
    Matcher m = ATTR_TAG.matcher(xml);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
      m.appendReplacement(sb, Matcher.quoteReplacement(tag));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static final Pattern DECLARED_ID = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"");

  /**
   * aapt1 does not take a reference {@code @id/x} to an id that is declared ({@code @+id/x}) only further down
   * the same layout (aapt2 does): declare every id of the AAR's R.txt in res/values/aapt1_ids.xml.
   */
  static void addIdsFromRTxt(Path lib) throws IOException {
    Path rtxt = lib.resolve("R.txt");
    Path res = lib.resolve("res");
    if (!Files.exists(rtxt) || !Files.isDirectory(res)) return;
    Set<String> ids = new TreeSet<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] f = line.trim().split("\\s+");
      if (f.length >= 3 && f[0].equals("int") && f[1].equals("id")) ids.add(f[2]);
    }
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : (Iterable<Path>) s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
          && x.toString().endsWith(".xml"))::iterator) {
        Matcher m = DECLARED_ID.matcher(Files.readString(p));
        while (m.find()) ids.remove(m.group(1));
      }
    }
    if (ids.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.createDirectories(res.resolve("values"));
    Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.append("</resources>\n").toString());
  }

  static int unzipClasses(ZipInputStream jar, Path classesDir) throws IOException {
    int n = 0;
    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.equals("module-info.class")
          || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path to = safeResolve(classesDir, name);
      Files.createDirectories(to.getParent());
      Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING); // reads this entry only
      if (name.endsWith(".class")) n++;
    }
    return n; // the outer stream stays open: the caller goes on with its next entry
  }

  static Path safeResolve(Path dir, String entry) throws IOException {
    Path p = dir.resolve(entry).normalize();
    if (!p.startsWith(dir.normalize())) throw new IOException("bad zip entry: " + entry);
    return p;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }

  // ---------------------------------------------------------------- aapt

  static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static void aapt(Path manifest, Path res, String aarDirs, Path gen, Path apk, Path framework,
      Set<String> keepR) throws IOException, InterruptedException {
    String appPackage = packageOf(manifest);
    Path symbols = gen.resolveSibling(gen.getFileName() + "-symbols");
    List<String> cmd = new ArrayList<>(List.of(Optional.ofNullable(System.getenv("AAPT")).orElse("aapt"),
        "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString()));
    if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
    Path assets = res.resolveSibling("assets"); // the app's assets, beside its res/
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    List<Path> libs = new ArrayList<>();
    StringBuilder stampText = new StringBuilder(VERSION).append('\n').append(describe(manifest)).append('\n')
        .append(describe(framework)).append('\n');
    if (Files.isDirectory(res)) {
      try (Stream<Path> s = Files.walk(res)) {
        for (Path p : (Iterable<Path>) s.sorted()::iterator) stampText.append(describe(p)).append('\n');
      }
    }
    for (String dir : aarDirs.split(Pattern.quote(File.pathSeparator))) {
      if (dir.isBlank()) continue;
      Path order = Paths.get(dir).resolve("aars.txt");
      if (!Files.exists(order)) throw new IOException(order + " not found: build the AAR modules first");
      stampText.append(Files.readString(Paths.get(dir).resolve("aars.stamp")));
      for (String d : Files.readAllLines(order)) if (!d.isBlank()) libs.add(Paths.get(dir).resolve(d));
    }
    // library package -> the R.txt files of the AARs with that package
    Map<String, List<Path>> libraries = new LinkedHashMap<>();
    for (Path lib : libs) {
      if (Files.isDirectory(lib.resolve("res"))) cmd.addAll(List.of("-S", lib.resolve("res").toString()));
      Path rtxt = lib.resolve("R.txt");
      Path libManifest = lib.resolve("AndroidManifest.xml");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(libManifest)) {
        String p = packageOf(libManifest);
        if (p != null && !p.equals(appPackage) && !keepR.contains(p)) {
          libraries.computeIfAbsent(p, k -> new ArrayList<>()).add(rtxt);
        }
      }
    }
    stampText.append(String.join(" ", cmd));
    Path stamp = symbols.resolve("inputs.stamp");
    if (Files.exists(stamp) && Files.readString(stamp).contentEquals(stampText) && Files.exists(apk)
        && Files.isDirectory(gen)) {
      log("[aapt] up to date: " + apk);
      return;
    }
    deleteTree(gen);
    deleteTree(symbols);
    Files.createDirectories(gen);
    Files.createDirectories(symbols);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    log("[aapt] " + String.join(" ", cmd));
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println("[aapt] failed with exit code " + rc + ": " + String.join(" ", cmd));
      System.exit(rc);
    }
    // R classes of the libraries: each with the symbols of its own R.txt (as the Android Gradle plugin
    // does), with the ids that aapt gave them in the app (aapt's R.txt). Far less code than aapt's
    // --extra-packages, which copies every resource of the app into every library's R.
    Map<String, String> values = new HashMap<>(); // "type name" -> "int 0x7f..." or "int[] { ... }"
    for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    for (Map.Entry<String, List<Path>> lib : libraries.entrySet()) {
      Map<String, Set<String>> byType = new TreeMap<>();
      for (Path rtxt : lib.getValue()) {
        for (String line : Files.readAllLines(rtxt)) {
          String[] f = line.split(" ", 4);
          if (f.length == 4) byType.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
        }
      }
      StringBuilder java = new StringBuilder("/* Generated by AarBuild from aapt's symbols. */\npackage ")
          .append(lib.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      int missing = 0;
      for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
        java.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
            .append(t.getKey()).append("() {}\n");
        for (String name : t.getValue()) {
          String v = values.get(t.getKey() + " " + name);
          if (v == null) { // in the AAR's R.txt (from an older dependency) but not among the app's resources
            missing++;
            continue;
          }
          String[] tv = v.split(" ", 2);
          java.append("    public static final ").append(tv[0]).append(' ').append(name).append(" = ")
              .append(tv[1]).append(";\n");
        }
        java.append("  }\n");
      }
      java.append("}\n");
      Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, java);
      if (missing > 0) log("[aapt] " + lib.getKey() + ".R: left out " + missing + " symbols that the app lacks");
    }
    Files.writeString(stamp, stampText);
    log("[aapt] R.java for " + appPackage + " and " + libraries.size() + " library packages");
  }

  static String packageOf(Path manifest) throws IOException {
    Matcher m = PACKAGE.matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }
}
