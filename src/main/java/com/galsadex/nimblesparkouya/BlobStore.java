/*
 * Static pass-throughs that hand a resource path and byte array to FileStore's readFile, writeFile
 * and deleteFile, returning their boolean result where one exists.
 */
package com.galsadex.nimblesparkouya;

import android.content.Context;

class BlobStore {

    public static volatile Context appContext = null;

    public static boolean saveBytes(String resPath, byte[] data) {
        return FileStore.readFile(resPath, data);
    }

    public static boolean appendBytes(String resPath, byte[] data) {
        return FileStore.writeFile(resPath, data);
    }

    public static void deleteBlob(String resPath) {
        FileStore.deleteFile(resPath);
    }
}
