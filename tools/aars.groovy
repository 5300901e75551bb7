// Unpacks each resolved AAR into target/aars, puts its classes.jar on the class path in its place,
// and rewrites resource syntax that aapt v1 rejects.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def out = new File(project.build.directory, 'aars')
def jar = new DefaultArtifactHandler('aar'); jar.addedToClasspath = true; jar.extension = 'aar'; jar.language = 'java'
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
  def classes = new File(dir, 'classes.jar')
  if (classes.exists()) { a.file = classes; a.artifactHandler = jar }
}
