#!/usr/bin/env bash
# Builds lib.rv and runs its tests: bash tools/build.sh [more mvn arguments, e.g. -Dtest=ExampleActivityTest]
# Maven puts no AAR on a class path and there is no Android build here, so this first installs
# Debian's aapt and framework resources when they are missing, fetches the AARs of tools/aars.xml,
# unpacks each one's classes.jar and res/ into target/android/<name>, and makes lib.rv's R (and
# the R of each AAR package whose classes read their own) with the resources package that
# Robolectric loads (target/android/res.ap_). Then it runs mvn test.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res
fi

mvn -B -q -f tools/aars.xml org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DincludeTypes=aar -Dmdep.stripVersion=true \
  -DoutputDirectory="$PWD/$out/aar"
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "${out:?}/$name"
  mkdir -p "$out/$name"
  (cd "$out/$name" && jar xf "../aar/$name.aar" classes.jar res)
done

# lifecycle-runtime's res is left out: this aapt rejects its <id> tag, and only its own
# ViewTreeLifecycleOwner reads that R.
res=(-S src/main/res)
for name in core recyclerview databinding-runtime databinding-adapters refresh-layout-kernel refresh-footer-classics; do
  res+=(-S "$out/$name/res")
done
rm -rf "$out/r"
mkdir -p "$out/r"
aapt package -f -m -J "$out/r" -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  --extra-packages androidx.core:androidx.recyclerview:androidx.databinding.library:androidx.databinding.library.baseAdapters:com.scwang.smart.refresh.layout.kernel:com.scwang.smart.refresh.footer.classics \
  -I "$framework" -F "$out/res.ap_"

mvn -B test "$@"
