// Stand-in for SQLCipher's net.sqlcipher.Cursor: the cursor type greenDAO's EncryptedDatabase receives.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
