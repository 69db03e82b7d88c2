#!/usr/bin/env bash
# Unpacks the libraries (the aars' classes into target/classes), then packages
# src/main/AndroidManifest.xml, src/main/res, src/main/assets and the libraries' res into
# target/resources.apk with Debian's aapt, pinning every resource the project defines to the id
# that src/main/java/com/ralderio/lolgifs/R.java gives it (a generated public.xml), and generates
# the R classes of the libraries that the tree lacks (com.facebook.android, yuku.ambilwarna).
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(cd "$1" && pwd)
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
libs=$target/libs
rjava=$base/src/main/java/com/ralderio/lolgifs/R.java
public_dir=$target/res-public
gen=$target/generated-sources/r

res=(-S "$base/src/main/res" -S "$libs/facebook/res" -S "$libs/pulltorefresh/res" -S "$libs/ambilwarna/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
common=(package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${assets[@]}")

# Unpack the libraries that maven-dependency-plugin copied to target/libs.
unpack() {
  if [ ! -f "$libs/$2/.unpacked" ] || [ "$libs/$1" -nt "$libs/$2/.unpacked" ]; then
    rm -rf "${libs:?}/$2" && mkdir -p "$libs/$2" && (cd "$libs/$2" && jar xf "$libs/$1") && touch "$libs/$2/.unpacked"
  fi
}
unpack facebook-android-sdk.aar facebook
unpack imagezoom.aar imagezoom
unpack android-easing.aar easing
unpack ambilwarna.aar ambilwarna
unpack library.apklib pulltorefresh
unpack monitor.aar androidx-test-monitor
# The aar libraries' classes join the app's own classes, as an Android build packages them.
mkdir -p "$target/classes"
for lib in facebook imagezoom easing ambilwarna; do
  (cd "$target/classes" && jar xf "$libs/$lib/classes.jar" && rm -rf META-INF)
done

# R.java as "type name value" lines (styleables left out).
rdefs=$target/r-java.txt
awk '/static final class/ { type = $5 }
     /public static final int [A-Za-z0-9_]+ = 0x/ { v = $7; sub(/;$/, "", v); print type, $5, v }' "$rjava" \
  | grep -v '^styleable ' > "$rdefs"

# Pass 1: which resources exist at all.
mkdir -p "$target/aapt-pass1" "$public_dir/values" "$gen"
rm -f "$public_dir/values/public.xml"
aapt "${common[@]}" "${res[@]}" -F "$target/aapt-pass1/res.apk" -J "$target/aapt-pass1" --output-text-symbols "$target/aapt-pass1"

# public.xml: every existing resource that R.java names keeps R.java's id; every id of R.java is declared.
awk 'NR == FNR { if ($1 == "int") have[$2 " " $3] = 1; next }
     { if ($1 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2
       if ($1 == "id" || ($1 " " $2) in have) printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }' \
  "$target/aapt-pass1/R.txt" "$rdefs" > "$target/public-body.txt"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$target/public-body.txt"; echo '</resources>'; } \
  > "$public_dir/values/public.xml"

# Pass 2: the resources apk, then the R class of each library package that the tree lacks.
mkdir -p "$target/aapt"
aapt "${common[@]}" "${res[@]}" -S "$public_dir" -F "$target/resources.apk" \
  -J "$target/aapt" --output-text-symbols "$target/aapt"
for pkg in com.facebook.android yuku.ambilwarna; do
  dir=$gen/${pkg//.//}
  mkdir -p "$dir"
  aapt "${common[@]}" "${res[@]}" -S "$public_dir" --custom-package "$pkg" -J "$dir"
done

# Check the pinning: each resource R.java names that exists has R.java's value.
awk 'NR == FNR { if ($1 == "int") got[$2 " " $3] = $4; next }
     ($1 " " $2) in got && got[$1 " " $2] != $3 { print "id differs from R.java: " $1 "/" $2 " " got[$1 " " $2] " != " $3; bad = 1 }
     END { exit bad }' "$target/aapt/R.txt" "$rdefs"
