// Unpacks each resolved AAR into target/aars, puts its classes.jar on the class path in its place,
// and rewrites resource syntax that aapt v1 rejects.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def out = new File(project.build.directory, 'aars')
def jar = new DefaultArtifactHandler('aar'); jar.addedToClasspath = true; jar.extension = 'aar'; jar.language = 'java'
def all = new LinkedHashSet(project.artifacts)
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(out, "${a.groupId}-${a.artifactId}")
  def stamp = new File(dir, '.from')
  if (!stamp.exists() || stamp.text != a.file.path) {
    dir.deleteDir()
    def zip = new ZipFile(a.file)
    zip.entries().findAll { !it.directory }.each { e ->
      def f = new File(dir, e.name); f.parentFile.mkdirs()
      f.withOutputStream { it << zip.getInputStream(e) }
    }
    zip.close()
    def res = new File(dir, 'res')
    if (res.directory) res.eachFileRecurse { f ->
      if (!f.name.endsWith('.xml')) return
      def t = f.getText('UTF-8'), o = t
      if (f.parentFile.name.startsWith('values')) {
        t = t.replaceAll(/<id\s+name=("[^"]*")\s*\/>/, '<item type="id" name=$1/>')
             .replaceAll(/<id\s+name=("[^"]*")\s*>\s*<\/id>/, '<item type="id" name=$1/>')
             .replaceAll(/<attr\s[^>]*name="android:[^>]*>/) { it.replaceAll(/\s+format="[^"]*"/, '') }
             .replaceAll(/<dimen\s+name=("[^"]*")>([^<]*%)<\/dimen>/, '<item name=$1 type="fraction">$2</item>')
      } else {
        t = t.replace('"@id/', '"@+id/')
      }
      if (t != o) f.write(t, 'UTF-8')
    }
    stamp.text = a.file.path
  }
  a.file = new File(dir, 'classes.jar')
  a.artifactHandler = jar
  new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { l ->
    def x = new DefaultArtifact(a.groupId, "${a.artifactId}-${l.name - '.jar'}", a.version, a.scope, 'jar', null, jar)
    x.file = l
    all << x
  }
}
if (all.size() > project.artifacts.size()) project.resolvedArtifacts = all
