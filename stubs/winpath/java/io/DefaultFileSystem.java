/*
 * Stand-in for Windows path rules: the program joins its paths with '\'. Patched into java.base
 * (javac/java --patch-module java.base=...), this is the JDK's UnixFileSystem with normalize
 * turning every '\' into '/', so those paths name the same files here, and with rename
 * refusing a target that exists, as Windows does.
 */
package java.io;

final class DefaultFileSystem {

    private DefaultFileSystem() {
    }

    public static FileSystem getFileSystem() {
        return new UnixFileSystem() {
            @Override
            public String normalize(String path) {
                return super.normalize(path.replace('\\', '/'));
            }

            @Override
            public boolean rename(File f1, File f2) {
                // Plain UnixFileSystem rename would replace an existing f2 instead.
                return !f2.exists() && super.rename(f1, f2);
            }
        };
    }
}
