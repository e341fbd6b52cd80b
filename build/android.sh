#!/usr/bin/env bash
# The Android part of the Maven build (called by maven-antrun-plugin in process-sources):
# jetifies the old support-library AARs, unpacks every AAR's classes into target/classes, makes
# R and the resource package with Debian's aapt, builds native-lib with gcc, then compiles the
# Kotlin sources (with the kotlin-android-extensions plugin) and after them the Java sources.
# Environment from the POM: TOOLS_CP, COMPILE_CP, EXCLUDED, JAVA_HOME.
set -euo pipefail
T=target
CLASSES=$T/classes
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# AARs built on the old support library.
JETIFY="koin-android-viewmodel koin-android-scope library-3.4.0"
# AARs whose classes a stand-in in stubs/ replaces.
REPLACED="${REPLACED:-android-database-sqlcipher}"
mkdir -p $T/aar $CLASSES $GEN $T/native
echo "$TOOLS_CP" > $T/tools.cp; echo "$COMPILE_CP" > $T/compile.cp

# 1. AARs: jetify, unpack, classes into target/classes.
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  name=${name%-[0-9]*}; [ "$name" = library ] && name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  src=$aar
  case " $JETIFY " in *" $name "*)
    "$JAVA_HOME/bin/java" -cp "$TOOLS_CP" build/Jetify.java "$aar" "$T/aar/$name-jetified.aar"
    src=$T/aar/$name-jetified.aar ;;
  esac
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$src" -d "$dir"
  case " $REPLACED " in *" $name "*) ;; *)
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $CLASSES
    done ;;
  esac
  touch "$dir/.done"
done

# Nothing to do when the sources, resources and settings are unchanged since the last build.
stamp=$( (echo "$EXCLUDED $COMPILE_CP"; find src/main $(ls -d stubs 2>/dev/null) build -type f | sort | xargs md5sum) | md5sum | cut -d' ' -f1)
[ -f $T/.sources-stamp ] && [ "$(cat $T/.sources-stamp)" = "$stamp" ] && [ -f $CLASSES/com/android/tools/test_config.properties ] && exit 0
rm -f $T/.sources-stamp

# 2. Resources: R for the app and every library, and the resource package.
res_args=() packages=()
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $GEN -F $T/resources.ap_

# 3. native-lib.
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  src/main/cpp/native-lib.c -o $T/native/libnative-lib.so

# 4. Sources, less the files that EXCLUDED names (comma-separated shell patterns, relative to
# src/main/java).
excluded() {
  local f=${1#src/main/java/} p
  IFS=', ' read -ra pats <<< "$(echo $EXCLUDED)"
  for p in "${pats[@]}"; do p=$(echo "$p" | xargs); [ -n "$p" ] && [[ $f == $p ]] && return 0; done
  return 1
}
: > $T/kotlin-sources.txt; : > $T/java-sources.txt
while IFS= read -r f; do
  excluded "$f" && continue
  case "$f" in *.kt) echo "$f" >> $T/kotlin-sources.txt ;; *.java) echo "$f" >> $T/java-sources.txt ;; esac
done < <(find src/main/java $(ls -d stubs 2>/dev/null) $GEN -name '*.kt' -o -name '*.java' 2>/dev/null | sort)
cat $T/java-sources.txt >> $T/kotlin-sources.txt

# 5. Kotlin first (Java sources given for resolution), then Java.
ext=$(ls $T/tools/kotlin-android-extensions*.jar)
"$JAVA_HOME/bin/java" -Xss4m -cp "$TOOLS_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d $CLASSES -classpath "$COMPILE_CP" -jvm-target 1.8 -no-stdlib -no-reflect -nowarn \
  -module-name lautnusantara -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$ext" \
  -P "plugin:org.jetbrains.kotlin.android:package=com.sylalor.lautnusantara,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res,plugin:org.jetbrains.kotlin.android:features=views" \
  @$T/kotlin-sources.txt
"$JAVA_HOME/bin/javac" -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none \
  -Xmaxerrs 100000 -d $CLASSES -cp "$COMPILE_CP" @$T/java-sources.txt

# 6. Robolectric reads the resource package and manifest from here.
mkdir -p $CLASSES/com/android/tools
cat > $CLASSES/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sylalor.lautnusantara
PROPS
echo "$stamp" > $T/.sources-stamp
