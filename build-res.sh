#!/usr/bin/env bash
# Run by the pom in generate-sources: puts the AARs' classes on the class paths, then makes R
# (com.yy.mobile, com.yymobile.baseapi and each AAR's package) and the resource apk with aapt.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/r"
res=(-S src/main/res)
packages=com.yymobile.baseapi
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    # the test runner's own AAR (androidx.test) belongs on the test class path only
    classes=$target/classes
    [[ $name == androidx.test.* ]] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [[ $name != androidx.test.* ]]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$packages" -J "$target/r" -F "$target/resources.apk"
javac -Xlint:-options -source 8 -target 8 -d "$target/classes" $(find "$target/r" -name R.java)
