#!/bin/bash
# Android resources for a Maven build, run by exec-maven-plugin at generate-sources, after
# dependency:copy-dependencies has copied every AAR to target/aar.
# Needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res).
# Arguments: the android-all jar (its android.R$attr gives the framework attributes newer than API 29),
# then optionally the module folder, its R package, the extra R packages and the R2 packages.
set -euo pipefail
SELF=$(readlink -f "$0")
cd "$(dirname "$0")/.."   # the module root (run from tools/)
ANDROID_ALL=$1
MODULE=${2:-.}                    # module folder, relative to the project root
cd "$MODULE"
APP_PKG=${3:-com.fentafen.app}           # the manifest's package: R.java goes here
EXTRA_PKGS=${4-com.fentafen.player:com.fentafen.me:com.fentafen.commonbusiness:com.fentafen.publish:com.fentafen.videoedit:com.fentafen.commonview:com.fentafen.download:com.fentafen.social:com.fentafen.multilang}  # the other R packages the code imports: full copies of R
R2_PKGS="${5-com.fentafen.app com.fentafen.me com.fentafen.player com.fentafen.publish}"  # packages that also get R2: R with constant ids (ButterKnife style)
T=target
GEN=$T/generated-sources/r
APK=$T/resources.ap_

# Robolectric finds the manifest and the resource APK through this file on the test class path
# (RobolectricTestRunner reads /com/android/tools/test_config.properties). Absolute paths: rewritten every run.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=$APP_PKG
PROPS

# Up to date? (nothing newer than the resource APK)
if [ -f $APK ] && [ -z "$(find src/main/res $([ -d src/main/assets ] && echo src/main/assets) src/main/AndroidManifest.xml "$SELF" $T/aar -newer $APK -print -quit)" ]; then
  exit 0
fi
rm -rf $GEN && mkdir -p $T/classes $GEN

# 0. Debian's framework-res.apk (bookworm: API 29) lacks newer framework attributes (android:lStar, used
#    by androidx.core 1.7+). Those that android-all has and it lacks go into a second framework package,
#    fw-extra.apk, with the ids android-all gives them.
FW=/usr/share/android-framework-res/framework-res.apk
FWX=$T/fw-extra/fw-extra.apk
if [ ! -f $FWX ]; then
  last=$(aapt dump resources $FW | sed -n 's/^ *spec resource 0x\(0101[0-9a-f]*\) android:attr\/.*/\1/p' | sort | tail -1)
  mkdir -p $T/fw-extra/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/fw-extra/AndroidManifest.xml
  { echo '<resources>'
    javap -constants -cp "$ANDROID_ALL" 'android.R$attr' |
      sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' |
      while read -r n v; do [ "$v" -le $((0x$last)) ] ||
        printf '  <attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"; done
    echo '</resources>'; } > $T/fw-extra/res/values/attrs.xml
  if grep -q '<attr' $T/fw-extra/res/values/attrs.xml; then
    aapt package -f -x -M $T/fw-extra/AndroidManifest.xml -S $T/fw-extra/res -F $FWX.tmp && mv $FWX.tmp $FWX
  else : > $FWX; fi   # nothing missing (a newer framework-res): an empty marker, not included
fi

# 1. Unpack each AAR once; its classes go into target/classes (so they are on every class path),
#    its res/ goes to aapt, and its package gets an R class.
res=(-S src/main/res)
libpkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes || [ $? -eq 1 ]; done   # 1: warnings only (an empty classes.jar)
    if [ -d "$d/res" ]; then
      # What aapt 1 (Android 10) refuses in newer AARs:
      #  <id name=".."/> (lifecycle, savedstate)          -> <item type="id" name=".."/>
      #  a format on a framework attr (constraintlayout 2) -> no format
      #  a fraction in a <dimen> (material 1.6: 30%)      -> <item type="dimen" format="fraction">
      #  @id/x used above its @+id/x in a layout (material) -> @+id/x
      #  API 31+ resources (@android:color/system_*)       -> drop res/*-v31 and newer
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e '
        s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<attr\b[^>]*>}{my $t=$&; $t=~s/\s+format="[^"]*"// if $t=~/name="android:/; $t}ge;
        s{<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
      rm -rf "$d"/res/*-v3[0-9]*
      # aapt2 <macro name="x">value</macro> (material 1.9+): put the value where @macro/x is used.
      perl -MFile::Find -e 'my (%m, @f); find(sub { push @f, $File::Find::name if /\.xml$/ }, $ARGV[0]);
        for my $f (@f) { open my $h, "<", $f; local $/; my $t = <$h>;
          $m{$1} = $2 while $t =~ m{<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*</macro>}gs }
        exit 0 unless %m;
        for (1..5) { s{\@macro/([\w.]+)}{$m{$1} // $&}ge for values %m }
        for my $f (@f) { open my $h, "<", $f; local $/; my $t = <$h>; my $o = $t;
          $t =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
          $t =~ s{\@macro/([\w.]+)}{$m{$1} // $&}ge;
          if ($t ne $o) { open my $w, ">", $f; print $w $t } }' "$d/res"
    fi
  fi
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# 2. R.java for APP_PKG and EXTRA_PKGS (final ids; add --non-constant-id for non-final ones), and the
#    binary resource APK that Robolectric loads. The first -S wins; later ones are overlays.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo "-A src/main/assets") \
  -I $FW $([ -s $FWX ] && echo "-I $FWX") \
  -J $GEN ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} -F $APK.tmp 2> >(grep -v '^ResourceType W' >&2)
mv $APK.tmp $APK
APP_R=$GEN/${APP_PKG//.//}/R.java

# 3. R2: the same ids, as constants, in class R2 (before R's inner classes are made extendable).
for p in $R2_PKGS; do
  d=$GEN/${p//.//}; mkdir -p "$d"
  sed -e "s/^package .*;/package $p;/" -e 's/public final class R {/public final class R2 {/' \
      -e 's/public static int /public static final int /' "$APP_R" > "$d/R2.java"
done

# 4. Library R classes: tiny subclasses of the app's R (a library's bytecode reads androidx.core.R$id.x,
#    which the JVM finds in the superclass), instead of a 2 MB copy per library.
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$APP_R"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for p in $(printf '%s\n' "${libpkgs[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  d=$GEN/${p//.//}; [ -f "$d/R.java" ] && continue; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "    public static final class $k extends $APP_PKG.R.$k {}"; done
    echo "}"; } > "$d/R.java"
done
