#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved
# into target/classes, makes R classes with aapt from src/main/res and the AARs' res,
# relocates the kotlin-android-extensions compiler plugin for kotlinc, and maps the support-library
# classes that ARouter's route processor and runtime name to AndroidX.
# Usage: prepare.sh <target dir> <own packages that import an R, colon separated>
set -euo pipefail
T="$1"; OWN="$2"
B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
res_args=(); pkgs="$OWN"
IFS=":" read -r -a aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  d="$T/aars/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    # ARouter's runtime names support-library classes; map them to AndroidX as Jetifier would
    case "$(basename "$aar")" in arouter-api-*)
      printf 'rule android.support.v4.app.Fragment androidx.fragment.app.Fragment\nrule android.support.v4.app.* androidx.core.app.@1\nrule android.support.annotation.* androidx.annotation.@1\n' > "$T/tools/arouter-api.rules"
      java -cp "$T/tools/jarjar.jar:$T/tools/asm.jar:$T/tools/asm-commons.jar:$T/tools/asm-tree.jar" \
        org.pantsbuild.jarjar.Main process "$T/tools/arouter-api.rules" "$d/classes.jar" "$d/classes-androidx.jar"
      mv "$d/classes-androidx.jar" "$d/classes.jar";;
    esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
# AARs that only the tests use (Robolectric's) go to test-classes
IFS=":" read -r -a taars < "$T/test-aars.txt" || true
for aar in "${taars[@]}"; do
  case ":$(cat "$T/aars.txt"):" in *":$aar:"*) continue;; esac
  d="$T/aars/test-$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d" "$T/test-classes"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
    touch "$d/.done"
  fi
done
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA
# kotlinx.android.synthetic: the plugin jar is built for the embeddable compiler
if [ ! -f "$T/tools/android-extensions-relocated.jar" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$T/tools/jarjar.rules"
  java -cp "$T/tools/jarjar.jar:$T/tools/asm.jar:$T/tools/asm-commons.jar:$T/tools/asm-tree.jar" \
    org.pantsbuild.jarjar.Main process "$T/tools/jarjar.rules" "$T/tools/kotlin-android-extensions.jar" "$T/tools/android-extensions-relocated.jar"
fi
# ARouter's processor names the support-library Fragment; map it to AndroidX as Jetifier would
if [ ! -f "$T/tools/arouter-compiler-androidx.jar" ]; then
  echo 'rule android.support.v4.app.Fragment androidx.fragment.app.Fragment' > "$T/tools/arouter.rules"
  java -cp "$T/tools/jarjar.jar:$T/tools/asm.jar:$T/tools/asm-commons.jar:$T/tools/asm-tree.jar" \
    org.pantsbuild.jarjar.Main process "$T/tools/arouter.rules" "$T/tools/arouter-compiler.jar" "$T/tools/arouter-compiler-androidx.jar"
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res_args[@]}" \
  -A "$B/src/main/assets" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
