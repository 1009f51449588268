#!/usr/bin/env bash
# Builds the stand-in native codec into target/native: stubs/JniNativeCodec.c as libJniNativeCodec.so,
# and the nine libraries NativeCodec loads before it as empty shared libraries.
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for lib in stlport.5.1 ijl20 CustomIPPLibrary WMC10Compression Conversion40 ImageFunctions JPEGCompression DivXDecompression ConvertImage; do
  gcc -shared -fPIC -x c /dev/null -o "target/native/lib$lib.so"
done
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" stubs/JniNativeCodec.c -o target/native/libJniNativeCodec.so
