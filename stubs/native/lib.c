/* Stand-in for the app's own native library, whose name is hidden in MyApplication
 * (System.loadLibrary gets ""): an empty shared object, so that the load succeeds. */
