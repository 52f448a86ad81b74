/*
 * Tests Installer end to end by running it in a child JVM whose working folder is a distribution
 * built under a temporary folder from the FILES list in installer.cfg. Answers are written to its
 * standard input, and its merged output is collected. makeDistribution runs before each test and
 * loads config first, because folders() and every test read it. Each test calls install, which
 * leaves that run's text in output, then checks the exit status, the messages and the files
 * written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Installer in a child JVM, as its users start it: working folder in a distribution made
 * here, answers on standard input. appDie ends that JVM with System.exit(-1), status 255.
 */
public class InstallerTest {

  /**
   * Each test gets a fresh root that is removed afterwards, so its distribution, targets and class
   * copies never meet another test's.
   */
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  /**
   * Loaded from the test class path; the child runs with that same class path unless a test passes
   * its own.
   */
  private Properties config;
  private Path distribution;
  /**
   * Holds only the last run's merged standard output and error, decoded as UTF-8; it also serves
   * as the assertion message.
   */
  private String output;

  @Before
  public void makeDistribution() throws IOException {
    config = new Properties();
    try (InputStream in = ClassLoader.getSystemResourceAsStream("installer.cfg")) {
      config.load(in);
    }
    distribution = temp.newFolder("distribution").toPath();
    // Each listed folder gets one file named after it whose content is that name: FILES "a,b"
    // gives a/a.txt holding "a" and b/b.txt holding "b".
    for (String name : folders()) {
      Files.createDirectories(distribution.resolve(name));
      Files.write(distribution.resolve(name).resolve(name + ".txt"), name.getBytes(StandardCharsets.UTF_8));
    }
    // createDirectories does nothing when the folder already exists, so this works whether or not
    // Server is among FILES.
    Files.createDirectories(distribution.resolve("Server/conf"));
  }

  private String[] folders() {
    // Split on bare commas with no trimming, so spaces around a name stay part of it.
    return config.getProperty("FILES").split(",");
  }

  private int install(String classPath, String answers) throws Exception {
    // Uses the running JVM's own launcher, so the child runs on the same Java.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Merging error into output gives one stream to read, and it cannot stall on a second pipe
    // nobody drains.
    ProcessBuilder builder = new ProcessBuilder(java, "-cp", classPath, "Installer")
        .directory(distribution.toFile()).redirectErrorStream(true);
    // The C locale, as on a server with none set: a non-ASCII name is no valid path there.
    builder.environment().put("LC_ALL", "C");
    Process process = builder.start();
    // Closing standard input after the answers gives the installer end of input if it asks again,
    // instead of a wait with no end.
    try (OutputStream in = process.getOutputStream()) {
      in.write(answers.getBytes(StandardCharsets.UTF_8));
    }
    // Read to the end before waiting; waiting first could hang once the child fills the pipe
    // buffer.
    byte[] bytes = readAll(process.getInputStream());
    // Without this check, exitValue would throw for a process that is still running.
    assertTrue("installer did not end", process.waitFor(60, TimeUnit.SECONDS));
    output = new String(bytes, StandardCharsets.UTF_8);
    return process.exitValue();
  }

  private int install(String answers) throws Exception {
    return install(System.getProperty("java.class.path"), answers);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  @Test
  public void asksAgainAfterAnEmptyAnswerAndRefusesAnExistingInstall() throws Exception {
    File target = temp.newFolder("target");
    new File(target, config.getProperty("TOP_FOLDER")).mkdir();
    // The first answer is empty, so the prompt must come again; the second names a folder that
    // already holds TOP_FOLDER.
    assertEquals(255, install("\n" + target + "\n"));
    assertTrue(output, output.contains("Installation folder > "));
    // The message shows the answer with "/" appended.
    assertTrue(output, output.contains("Could not create installation directory in path: " + target + "/\n"));
  }

  @Test
  public void installsCopiesConfiguresAndSetsPermissions() throws Exception {
    // Neither new nor place exists yet, so the installer has to make the nested folders.
    Path target = temp.getRoot().toPath().resolve("new/place");
    assertEquals(output, 0, install(target + "\n"));
    Path installed = target.resolve(config.getProperty("TOP_FOLDER"));
    for (String name : folders()) {
      assertEquals(name, new String(Files.readAllBytes(installed.resolve(name).resolve(name + ".txt")), StandardCharsets.UTF_8));
    }
    try (Stream<Path> paths = Files.walk(installed)) {
      for (Path path : paths.collect(Collectors.toList())) {
        // Every path, from the installed root down to each file, must be exactly 755;
        // getPosixFilePermissions throws on file systems without POSIX attributes.
        assertEquals(path.toString(), "rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(path)));
      }
    }
    String wrapper = new String(Files.readAllBytes(installed.resolve("Server/conf/wrapper.conf")), StandardCharsets.UTF_8);
    assertTrue(wrapper, wrapper.contains(installed.toString()));
    assertFalse(wrapper, wrapper.contains("__INSTALL_PATH__") || wrapper.contains("__SMARTFOXTYPE__"));
    assertTrue(output, output.contains("This program will install " + config.getProperty("SFS_VERSION") + "\n"));
    assertTrue(output, output.contains("-> Files copied.\n-> Application configured.\n-> Permissions set.\n"));
    assertTrue(output, output.contains(" was succesfully installed and configured."));
  }

  @Test
  public void aFolderMissingFromTheDistributionAbortsTheCopy() throws Exception {
    // Removing the last FILES entry makes the copy fail at that entry, whose name the message must
    // carry.
    String missing = folders()[folders().length - 1];
    deleteTree(distribution.resolve(missing));
    assertEquals(255, install(temp.getRoot() + "/new\n"));
    assertTrue(output, output.contains("Could not copy " + missing + " to destination folder."));
    assertFalse(output, output.contains("-> Files copied."));
  }

  @Test
  public void aCopyThatThrowsAbortsTheCopy() throws Exception {
    // Under LC_ALL=C the é cannot form a path, so copying already fails at the first folder.
    assertEquals(255, install(temp.getRoot() + "/caf\u00e9\n"));
    assertTrue(output, output.contains("Could not copy " + folders()[0] + " to destination folder."));
    assertFalse(output, output.contains("-> Files copied."));
  }

  @Test
  public void withoutServerConfTheWrapperIsNotConfigured() throws Exception {
    deleteTree(distribution.resolve("Server/conf"));
    assertEquals(255, install(temp.getRoot() + "/new\n"));
    int error = output.indexOf("\nERR: ");
    // The wrapper message must come after the first line that starts with "ERR: ".
    assertTrue(output, error >= 0 && output.indexOf("Could not configure the wrapper service!", error) > error);
  }

  @Test
  public void withoutInstallerCfgOnTheClassPathItAbortsWithItsMessage() throws Exception {
    StringBuilder classPath = new StringBuilder();
    // Rebuilds the class path entry by entry; only a folder holding installer.cfg is replaced, by
    // a copy without that file.
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path folder = new File(entry).toPath();
      // Only folder entries can match; for a jar entry the resolved path does not exist, so jars
      // are kept as they are.
      if (Files.exists(folder.resolve("installer.cfg"))) {
        // newFolder throws if "classes" already exists, so only one entry may hold installer.cfg.
        Path copy = temp.newFolder("classes").toPath();
        try (Stream<Path> paths = Files.walk(folder)) {
          for (Path path : paths.filter(Files::isRegularFile).collect(Collectors.toList())) {
            // Files.copy makes no parent folders, so they are created first.
            Files.createDirectories(copy.resolve(folder.relativize(path)).getParent());
            Files.copy(path, copy.resolve(folder.relativize(path)));
          }
        }
        Files.delete(copy.resolve("installer.cfg"));
        entry = copy.toString();
      }
      classPath.append(entry).append(File.pathSeparator);
    }
    assertEquals(255, install(classPath.toString(), temp.getRoot() + "/new\n"));
    assertTrue(output, output.contains("Can't load installer config file. Installation aborted!"));
    // The abort must show only its message, with no exception name or stack trace.
    assertFalse(output, output.contains("Exception") || output.contains("\tat "));
  }

  private static void deleteTree(Path root) throws IOException {
    try (Stream<Path> paths = Files.walk(root)) {
      // In reverse order a child sorts before its parent, so a folder is always empty when it is
      // deleted: root/a/a.txt, then root/a, then root.
      List<Path> all = paths.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList());
      for (Path path : all) {
        Files.delete(path);
      }
    }
  }
}
