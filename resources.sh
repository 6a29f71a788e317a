#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes into target/classes) and makes R and the
# resource file that Robolectric reads with Debian's aapt.
set -e
cd "$(dirname "$0")"
res=() packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
	dir=target/aar/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res+=(-S "$dir/res")
		packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
	fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/imls.ap_ \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
