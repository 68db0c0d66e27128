#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): puts the unpacked AARs' classes on the class path
# (target/classes) and links src/main/res with the AARs' res by aapt into R.java and the resource
# package that Robolectric reads (target/resources.ap_).
set -euo pipefail
target=$1
aapt=$2
framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)

mkdir -p "$target/classes" "$target/aar-classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
	aar=${file%.aar}
	if [ ! -d "$aar" ]; then
		unzip -qo "$file" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$aar" 2>/dev/null || true
		# aapt (1) reads ids declared as items only, and no forward references to ids
		[ -d "$aar/res" ] && find "$aar/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
		[ -d "$aar/res" ] && find "$aar/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
	fi
	[ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/aar-classes"
	if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
		res_args+=(-S "$aar/res")
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
		[ -n "$pkg" ] && packages+=("$pkg")
	fi
done
cp -r "$target/aar-classes/." "$target/classes/"
# the card-terminal SDK (com.selderix.i9000s.api) reads its resources, kept in src/main/res, through its own R
packages+=("com.selderix.i9000s.api")
extra=$(IFS=:; echo "${packages[*]:-}")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
	-M "$base/src/main/AndroidManifest.xml" \
	"${res_args[@]}" \
	-I "$framework" \
	${extra:+--extra-packages "$extra"} \
	-J "$target/generated-sources/r" \
	-F "$target/resources.ap_"
