import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper that Maven runs (exec-maven-plugin) with Java's single-file source launcher:
 *
 *   java build/AarPrep.java AARS_DIR UNPACK_DIR CLASSES_DIR [-- AAPT_COMMAND...]
 *
 * 1. unzips every AARS_DIR/*.aar into UNPACK_DIR/NAME/ and deletes the .aar (the dependency
 *    plugin copies them there each build; it cannot unpack them: it has no 'aar' unarchiver);
 * 2. extracts each AAR's classes.jar and libs/*.jar into CLASSES_DIR, so that the classes are on
 *    the compile and test class path (Maven puts no AAR there); files are rewritten only when
 *    their bytes change, so Maven's compiler sees nothing new on a rebuild;
 * 3. if an aapt command follows "--", runs it with "-S NAME/res" appended for every AAR with
 *    resources and "--extra-packages" naming the package of every AAR whose code has an R class
 *    (non-empty R.txt or res/), so aapt writes an R class for each library package holding the
 *    ids of the one resource table it packages. The command's "-J DIR" is redirected to
 *    UNPACK_DIR/R.new and only changed R.java files are copied to DIR (no needless recompiles).
 *    The full command line is written to UNPACK_DIR/aapt-command.txt.
 */
public class AarPrep {
  public static void main(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: AarPrep AARS_DIR UNPACK_DIR CLASSES_DIR [-- AAPT_COMMAND...]");
      System.exit(2);
    }
    Path aars = Paths.get(args[0]);
    Path unpack = Paths.get(args[1]);
    Path classes = Paths.get(args[2]);
    Files.createDirectories(unpack);
    Files.createDirectories(classes);

    List<Path> resDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    List<Path> aarFiles = list(aars, ".aar");
    for (Path aar : aarFiles) {
      Path dir = unpack.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      deleteTree(dir);
      unzip(aar, dir, false);
      Files.delete(aar); // consumed: Maven copies it again next build, so no stale versions pile up
      if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, true);
      for (Path jar : list(dir.resolve("libs"), ".jar")) unzip(jar, classes, true);

      boolean hasRes = !list(dir.resolve("res"), "").isEmpty();
      if (hasRes) resDirs.add(dir.resolve("res"));
      Path rTxt = dir.resolve("R.txt");
      boolean hasR = hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0);
      Path manifest = dir.resolve("AndroidManifest.xml");
      if (hasR && Files.exists(manifest)) {
        String pkg = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(manifest.toFile()).getDocumentElement().getAttribute("package");
        if (!pkg.isEmpty() && !packages.contains(pkg)) packages.add(pkg);
      }
    }

    int sep = Arrays.asList(args).indexOf("--");
    if (sep < 0) return;
    List<String> cmd = new ArrayList<>(Arrays.asList(args).subList(sep + 1, args.length));
    for (Path res : resDirs) {
      cmd.add("-S");
      cmd.add(res.toString());
    }
    if (!packages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", packages));
    }
    int j = cmd.indexOf("-J");
    Path rDir = j >= 0 ? Paths.get(cmd.get(j + 1)) : null;
    Path rNew = unpack.resolve("R.new");
    if (rDir != null) {
      deleteTree(rNew);
      Files.createDirectories(rNew);
      cmd.set(j + 1, rNew.toString());
    }
    Files.write(unpack.resolve("aapt-command.txt"), List.of(String.join(" \\\n  ", cmd)));
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0) {
      System.err.println("[AarPrep] aapt failed (exit " + rc + "); command: " + unpack.resolve("aapt-command.txt"));
      System.exit(rc);
    }
    if (rDir != null) sync(rNew, rDir);
  }

  /** Makes TO hold the files of FROM, rewriting only those whose bytes differ. */
  static void sync(Path from, Path to) throws IOException {
    Set<Path> keep = new HashSet<>();
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = from.relativize(p);
        keep.add(rel);
        writeIfChanged(to.resolve(rel), Files.readAllBytes(p));
      }
    }
    try (Stream<Path> s = Files.walk(to)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        if (!keep.contains(to.relativize(p))) Files.delete(p);
      }
    }
  }

  static void unzip(Path zip, Path into, boolean onlyIfChanged) throws IOException {
    Path root = into.toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path out = root.resolve(e.getName()).normalize();
        if (!out.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        byte[] data = z.readAllBytes();
        if (onlyIfChanged) {
          writeIfChanged(out, data);
        } else {
          Files.createDirectories(out.getParent());
          Files.write(out, data);
        }
      }
    }
  }

  static void writeIfChanged(Path out, byte[] data) throws IOException {
    if (Files.exists(out) && Arrays.equals(Files.readAllBytes(out), data)) return;
    Files.createDirectories(out.getParent());
    Files.write(out, data);
  }

  static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
