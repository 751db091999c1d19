#!/usr/bin/env bash
# The Android step of the Maven build, run by maven-antrun-plugin in generate-sources.
#
#  1. Unpacks the AARs listed (':'-separated, class path order) in $AAR_LIST and $TEST_AAR_LIST
#     (written by maven-dependency-plugin:build-classpath) under $WORK_DIR/aar[-test]/, and unzips
#     each classes.jar (and libs/*.jar) into $CLASSES_DIR resp. $TEST_CLASSES_DIR, which are on
#     Maven's compile/test class path. The files it put there last time are removed first.
#  2. Links the app's res/ (and assets/) with every AAR's res/ (and assets/) using aapt2 against
#     $FRAMEWORK_RES (Debian's framework-res.apk, API 29):
#       $WORK_DIR/resources.ap_   the resource APK Robolectric loads (binary resources mode)
#       $WORK_DIR/R.txt           every symbol with its id
#       $R_DIR/**/R.java          R of the app package (all symbols) and of each AAR package
#                                 (the symbols of its own R.txt), with the same ids
#
# Needs: aapt2 and framework-res.apk (apt-get install -y aapt android-framework-res), unzip, awk.
set -euo pipefail

: "${APP_DIR:?}" "${AAR_LIST:?}" "${CLASSES_DIR:?}" "${WORK_DIR:?}" "${R_DIR:?}"
TEST_AAR_LIST=${TEST_AAR_LIST:-}
TEST_CLASSES_DIR=${TEST_CLASSES_DIR:-}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}
TARGET_SDK=${TARGET_SDK:-29}

for tool in aapt2 unzip awk; do
  command -v "$tool" >/dev/null 2>&1 || {
    echo "android-res.sh: $tool not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || {
  echo "android-res.sh: $FRAMEWORK_RES not found (apt-get install -y android-framework-res)" >&2; exit 1; }

# unzip exits 11 (and prints "caution: ...") when a listed name is absent from the archive: fine here
unzip_some() {
  local out rc=0
  out=$(unzip -qq "$@" 2>&1) || rc=$?
  if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then echo "$out" >&2; return "$rc"; fi
}

# remove the library classes extracted by the previous run (a changed version must not leave stale classes)
remove_extracted() { # classes dir, list of files
  if [ -f "$2" ] && [ -d "$1" ]; then (cd "$1" && xargs -r -d '\n' rm -f -- < "$2"); fi
}

# $1 = ':'-separated .aar paths, $2 = unpack dir, $3 = classes dir, $4 = list of extracted files
unpack_aars() {
  local list=$1 into=$2 classes=$3 record=$4 aar i=0 dir jar
  mkdir -p "$into" "$classes"
  : > "$record"
  [ -f "$list" ] || return 0
  local IFS=':'
  for aar in $(tr -d '\n' < "$list"); do
    [ -n "$aar" ] || continue
    # numbered: keeps the class path order (and two artifacts with one file name apart)
    dir=$into/$(printf '%03d' "$i")-$(basename "$aar" .aar)
    i=$((i + 1))
    mkdir -p "$dir"
    unzip_some -o "$aar" classes.jar 'libs/*.jar' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # -n: the first on the class path wins, as with a real class path
      unzip_some -n "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes"
      unzip -Z1 "$jar" | grep -v -e '/$' -e '^META-INF/MANIFEST.MF$' >> "$record" || true
    done
  done
}

remove_extracted "$CLASSES_DIR" "$WORK_DIR/classes.lst"
if [ -n "$TEST_CLASSES_DIR" ]; then remove_extracted "$TEST_CLASSES_DIR" "$WORK_DIR/test-classes.lst"; fi
rm -rf "$WORK_DIR" "$R_DIR"
mkdir -p "$WORK_DIR/flat" "$R_DIR"

unpack_aars "$AAR_LIST" "$WORK_DIR/aar" "$CLASSES_DIR" "$WORK_DIR/classes.lst"
# test-only AARs (androidx.test:monitor, ...): classes only, no resources to link
if [ -n "$TEST_AAR_LIST" ] && [ -n "$TEST_CLASSES_DIR" ]; then
  unpack_aars "$TEST_AAR_LIST" "$WORK_DIR/aar-test" "$TEST_CLASSES_DIR" "$WORK_DIR/test-classes.lst"
fi

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
app_package=$(manifest_package "$APP_DIR/AndroidManifest.xml")

overlays=()             # aapt2 -R: of conflicting resources the last one given wins
assets=()
declare -A lib_r=()     # package -> its R.txt files (several AARs may share one package)
dirs=("$WORK_DIR"/aar/*/)
# last on the class path first, so that the libraries first on it (the app's direct dependencies) win
for ((k = ${#dirs[@]} - 1; k >= 0; k--)); do
  dir=${dirs[k]%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    aapt2 compile --dir "$dir/res" -o "$WORK_DIR/flat/$(basename "$dir").zip"
    overlays+=(-R "$WORK_DIR/flat/$(basename "$dir").zip")
  fi
  if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
  # AGP wrote into R.txt each symbol the library's code may read through its own R class
  if [ -s "$dir/R.txt" ] && [ "$pkg" != "$app_package" ]; then
    lib_r[$pkg]="${lib_r[$pkg]:-}$dir/R.txt"$'\n'
  fi
done

if [ -d "$APP_DIR/res" ]; then
  aapt2 compile --dir "$APP_DIR/res" -o "$WORK_DIR/flat/app.zip"
  overlays+=(-R "$WORK_DIR/flat/app.zip")       # the app last: it wins
fi
if [ -d "$APP_DIR/assets" ]; then assets=(-A "$APP_DIR/assets" "${assets[@]}"); fi

aapt2 link \
  -I "$FRAMEWORK_RES" \
  --manifest "$APP_DIR/AndroidManifest.xml" \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  --auto-add-overlay \
  --java "$R_DIR" \
  --output-text-symbols "$WORK_DIR/R.txt" \
  -o "$WORK_DIR/resources.ap_" \
  "${assets[@]}" \
  "${overlays[@]}"

# R of a library package: the names in its R.txt, the ids aapt2 just gave them (as AGP does;
# `aapt2 link --extra-packages` would put every symbol into every R: ~10x the source for javac)
gen_library_r() { # package, then its R.txt files
  local pkg=$1 out
  shift
  out=$R_DIR/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[k] = v; jtype[k] = $1; next }
    {
      k = $2 " " $3
      if (k in seen) next
      seen[k] = 1
      if (!(k in id)) { missing++; next }          # e.g. a resource a newer dependency dropped
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " jtype[k] " " $3 " = " id[k] ";\n"
    }
    END {
      print "/* Generated by scripts/android-res.sh. */"
      print "package " pkg ";\n\npublic final class R {\n  private R() {}"
      for (i = 0; i < n; i++) {
        t = order[i]
        print "\n  public static final class " t " {\n    private " t "() {}\n" body[t] "  }"
      }
      print "}"
      if (missing) printf "android-res.sh: note: %s: %d symbols of its R.txt are not in the linked resources\n", pkg, missing > "/dev/stderr"
    }' "$WORK_DIR/R.txt" "$@" > "$out"
}
for pkg in "${!lib_r[@]}"; do
  mapfile -t txts < <(printf '%s' "${lib_r[$pkg]}")
  gen_library_r "$pkg" "${txts[@]}"
done

# R of a package whose code is not in an AAR (the UI kit stand-in in stubs/): $EXTRA_R = "package=symbols file"
if [ -n "${EXTRA_R:-}" ]; then gen_library_r "${EXTRA_R%%=*}" "${EXTRA_R#*=}"; fi

echo "android-res.sh: linked $(( ${#overlays[@]} / 2 )) resource sets against $(basename "$FRAMEWORK_RES"); R.java for $app_package and ${#lib_r[@]} library packages"
