// Compiles the app's resources with those of every AAR: R.java for the app and each library
// package into target/generated-sources/r, and target/resources.ap_ for Robolectric.
def target = project.build.directory
def gen = new File(target, 'generated-sources/r')
gen.deleteDir(); gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res']
def pkgs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(target, "aars/${a.groupId}-${a.artifactId}")
  if (new File(dir, 'res').directory) cmd += ['-S', "${dir}/res"]
  def r = new File(dir, 'R.txt')
  if (r.exists() && r.length() > 0) pkgs << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
cmd += ['--extra-packages', pkgs.unique().join(':'), '-J', gen.path, '-F', "${target}/resources.ap_"]
def p = cmd.execute(null, project.basedir)
p.waitForProcessOutput(System.out, System.err)
if (p.exitValue() != 0) throw new RuntimeException('aapt failed')
project.addCompileSourceRoot(gen.path)
