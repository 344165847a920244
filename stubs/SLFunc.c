/* Stand-in for the game SDK's native library libSLFunc.so (loaded by Login).
   It holds nothing that anything calls. */
int slfunc_stub;
