#!/usr/bin/env bash
# Makes src/main/res/raw/data.zip (R.raw.data) from tools/data/units.sql and tools/data/names.txt:
# units.sqlite first, then the directory entries and the Lucene 2.9 index under 134/.
# Needs sqlite3, zip, Java and lucene-core 2.9.4 in the local Maven repository (any build fetches it).
# Run from the project root: bash tools/make-data.sh
set -e
cd "$(dirname "$0")/.."
lucene=${M2_REPO:-$HOME/.m2/repository}/org/apache/lucene/lucene-core/2.9.4/lucene-core-2.9.4.jar
out=target/data
rm -rf $out && mkdir -p $out/134 src/main/res/raw
sqlite3 -bail $out/units.sqlite < tools/data/units.sql
# one index document per category and unit, in names.txt's order, each with its symbol
sqlite3 -bail $out/units.sqlite > $out/docs.txt <<'SQL'
CREATE TEMP TABLE names (id, score, score_de, en, de);
.mode list
.separator |
.import tools/data/names.txt names
SELECT n.id, ifnull(u.symbol, ''), n.score, n.score_de, n.en, n.de FROM names n JOIN
  (SELECT unit_id AS id, symbol FROM units UNION ALL SELECT category_id, NULL FROM categories) u
  ON u.id = n.id ORDER BY n.rowid;
SQL
all=$(sqlite3 $out/units.sqlite "SELECT (SELECT count(*) FROM units) + (SELECT count(*) FROM categories)")
[ "$(wc -l < $out/docs.txt)" = "$all" ] && [ "$(wc -l < tools/data/names.txt)" = "$all" ] \
  || { echo "names.txt and units.sql must name the same ids"; exit 1; }
java -cp "$lucene" tools/MakeIndex.java $out/docs.txt $out/134
rm -f src/main/res/raw/data.zip
(cd $out && zip -q -X -r ../../src/main/res/raw/data.zip units.sqlite 134)
unzip -l src/main/res/raw/data.zip
