/*
 * Static lookup tables for a fixed run of 250 levels, read through 1-based level numbers that
 * every per-level getter shifts down by one before indexing, so a level outside 1..250 throws
 * ArrayIndexOutOfBoundsException. Per-level data sits in parallel arrays: gem kinds, move or time
 * limit, goal, packed object counts or target score, two- and three-star scores, and tile grids.
 * At class load, static blocks fill levelConfig entry by entry and join two tile tables into
 * levelTiles. A second group of methods decodes a single cell byte, where -1 means unset, the low
 * bits hold the type and wall bits, and the upper bits hold flags.
 */
package com.garmerex.game.jewelsmania.match;

public class LevelData {
	
	private static final int[] worldSizes = { 48, 48, 48 };
	
	/**
	 * Gem kinds (colours) per level, ten levels per row, 250 entries in level order.
	 */
	private static int[] kindsPerLevel = new int[] { 
		6, 5, 5, 5, 5, 6, 6, 6, 5, 6, 
		6, 6, 5, 5, 5, 5, 5, 6, 5, 6, 
		5, 5, 6, 5, 5, 5, 5, 5, 6, 4, 
		6, 6, 5, 6, 5, 6, 6, 6, 5, 6, 
		5, 5, 5, 5, 6, 5, 5, 5, 4, 5, 
		5, 5, 5, 6, 4, 5, 5, 6, 4, 5, 
		5, 5, 6, 6, 6, 6, 5, 5, 5, 5, 
		6, 5, 6, 4, 5, 6, 5, 4, 4, 5, 
		5, 5, 4, 5, 5, 5, 4, 4, 4, 5, 
		5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 
		5, 5, 5, 5, 5, 4, 4, 4, 5, 6, 
		5, 5, 5, 6, 5, 5, 5, 5, 5, 5, 
		5, 5, 4, 5, 4, 5, 6, 5, 5, 5, 
		6, 5, 5, 5, 5, 5, 5, 6, 5, 5, 
		5, 6, 6, 5, 6, 6, 5, 5, 4, 5, 
		5, 5, 5, 5, 4, 4, 5, 5, 4, 5, 
		5, 4, 5, 4, 4, 5, 4, 4, 4, 5, 
		5, 5, 5, 5, 4, 5, 5, 5, 5, 5, 
		4, 5, 4, 5, 5, 5, 5, 5, 5, 5, 
		5, 5, 5, 5, 4, 5, 5, 5, 5, 5, 
		5, 4, 5, 4, 5, 4, 5, 5, 5, 5, 
		5, 4, 4, 4, 4, 5, 5, 5, 4, 4, 
		5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 
		5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 
		5, 5, 5, 5, 5, 5, 5, 5, 5, 5 
	};

	// high 16 bits: objects 1 to bring down, low 16 bits: objects 2; a Score goal: the score
	private static int[] levelConfig = new int[250];

    /**
     * This block must stay below the levelConfig declaration. Static initializers run in textual
     * order, so the array allocation would otherwise wipe these entries. Levels not listed keep 0,
     * which reads as no objects and a score of 0.
     */
    static
	{

            // Each index is written as level number minus 1, the same offset the getters apply, so
            // the first term reads directly as the level.
            levelConfig[ 1 - 1 ] = 500;
            levelConfig[ 3 - 1 ] = 3300;
            levelConfig[ 4 - 1 ] = 3600;
            levelConfig[ 6 - 1 ] = 4000;
            levelConfig[ 8 - 1 ] = 5600;
            // 65537 = (1 << 16) | 1, so one object 1 and one object 2. Values below 65536, like 500
            // above (a score), hold no object 1.
            levelConfig[ 10 - 1 ] = 65537;
            // 131073 = (2 << 16) | 1, so two objects 1 and one object 2.
            levelConfig[ 11 - 1 ] = 131073;
            levelConfig[ 12 - 1 ] = 6000;
            // 3 is below 65536, so it reads as no object 1 and three objects 2.
            levelConfig[ 14 - 1 ] = 3;
            levelConfig[ 15 - 1 ] = 131073;
            levelConfig[ 16 - 1 ] = 196609;
            levelConfig[ 21 - 1 ] = 8000;
            levelConfig[ 23 - 1 ] = 10000;
            levelConfig[ 25 - 1 ] = 131074;
            // 1 alone means a single object 2 and no object 1.
            levelConfig[ 27 - 1 ] = 1;
            levelConfig[ 29 - 1 ] = 131075;
            levelConfig[ 30 - 1 ] = 7000;
            levelConfig[ 33 - 1 ] = 262145;
            levelConfig[ 35 - 1 ] = 9000;
            levelConfig[ 36 - 1 ] = 11000;
            levelConfig[ 41 - 1 ] = 65538;
            levelConfig[ 43 - 1 ] = 65539;
            levelConfig[ 45 - 1 ] = 6000;
            levelConfig[ 46 - 1 ] = 131074;
            // 196608 = 3 << 16 with the low half 0, so three objects 1 and no object 2.
            levelConfig[ 48 - 1 ] = 196608;
            levelConfig[ 52 - 1 ] = 8000;
            levelConfig[ 53 - 1 ] = 65538;
            levelConfig[ 54 - 1 ] = 65538;
            levelConfig[ 55 - 1 ] = 8000;
            levelConfig[ 56 - 1 ] = 196610;
            levelConfig[ 59 - 1 ] = 4;
            levelConfig[ 60 - 1 ] = 8000;
            levelConfig[ 61 - 1 ] = 4;
            levelConfig[ 64 - 1 ] = 10000;
            levelConfig[ 65 - 1 ] = 196610;
            levelConfig[ 69 - 1 ] = 131074;
            levelConfig[ 71 - 1 ] = 131074;
            levelConfig[ 72 - 1 ] = 12000;
            levelConfig[ 73 - 1 ] = 196608;
            levelConfig[ 75 - 1 ] = 131074;
            levelConfig[ 77 - 1 ] = 131075;
            levelConfig[ 80 - 1 ] = 196609;
            levelConfig[ 81 - 1 ] = 65540;
            levelConfig[ 82 - 1 ] = 8000;
            levelConfig[ 84 - 1 ] = 131073;
            levelConfig[ 89 - 1 ] = 131074;
            levelConfig[ 90 - 1 ] = 12000;
            levelConfig[ 91 - 1 ] = 196610;
            levelConfig[ 92 - 1 ] = 13000;
            levelConfig[ 94 - 1 ] = 131075;
            levelConfig[ 95 - 1 ] = 21000;
            // 196611 = (3 << 16) | 3, so three of each object.
            levelConfig[ 96 - 1 ] = 196611;
            levelConfig[ 97 - 1 ] = 11000;
            levelConfig[ 100 - 1 ] = 262145;
            levelConfig[ 101 - 1 ] = 131074;
            levelConfig[ 102 - 1 ] = 23000;
            levelConfig[ 106 - 1 ] = 12000;
            levelConfig[ 109 - 1 ] = 25000;
            levelConfig[ 111 - 1 ] = 131074;
            levelConfig[ 112 - 1 ] = 262145;
            levelConfig[ 113 - 1 ] = 24000;
            levelConfig[ 116 - 1 ] = 65539;
            levelConfig[ 117 - 1 ] = 28000;
            levelConfig[ 118 - 1 ] = 131074;
            levelConfig[ 121 - 1 ] = 27000;
            levelConfig[ 123 - 1 ] = 131074;
            // -1 sets all 32 bits, so getObject1Goal and getObject2Goal both read 65535.
            levelConfig[ 128 - 1 ] = -1;
            levelConfig[ 129 - 1 ] = 65540;
            levelConfig[ 130 - 1 ] = 131075;
            levelConfig[ 131 - 1 ] = 30000;
            levelConfig[ 139 - 1 ] = 131074;
            levelConfig[ 140 - 1 ] = 25000;
            levelConfig[ 141 - 1 ] = 65538;
            levelConfig[ 143 - 1 ] = 28000;
            levelConfig[ 146 - 1 ] = 30000;
            // 327680 = 5 << 16, so five objects 1 and no object 2.
            levelConfig[ 147 - 1 ] = 327680;
            // -5 reads as 65535 objects 1 and 65531 objects 2.
            levelConfig[ 148 - 1 ] = -5;
            // 12500 is below 65536, so read through the object getters it would give 0 objects 1
            // and 12500 objects 2; only a Score goal reads it as a score.
            levelConfig[ 151 - 1 ] = 12500;
            levelConfig[ 152 - 1 ] = 131075;
            levelConfig[ 157 - 1 ] = 131074;
            levelConfig[ 158 - 1 ] = 327680;
            levelConfig[ 159 - 1 ] = 25000;
            levelConfig[ 160 - 1 ] = 4;
            levelConfig[ 164 - 1 ] = 262145;
            levelConfig[ 165 - 1 ] = 65540;
            levelConfig[ 166 - 1 ] = 25000;
            levelConfig[ 169 - 1 ] = 327680;
            levelConfig[ 175 - 1 ] = 131075;
            levelConfig[ 176 - 1 ] = 196610;
            levelConfig[ 177 - 1 ] = 28000;
            levelConfig[ 180 - 1 ] = 131075;
            levelConfig[ 181 - 1 ] = 196611;
            levelConfig[ 182 - 1 ] = 27000;
            levelConfig[ 185 - 1 ] = 327680;
            levelConfig[ 187 - 1 ] = 131074;
            levelConfig[ 189 - 1 ] = 24000;
            levelConfig[ 192 - 1 ] = 196611;
            levelConfig[ 196 - 1 ] = 5;
            levelConfig[ 198 - 1 ] = 32000;
            levelConfig[ 200 - 1 ] = 196611;
            levelConfig[ 204 - 1 ] = 30000;
            // 262144 = 4 << 16, so four objects 1 and no object 2.
            levelConfig[ 205 - 1 ] = 262144;
            levelConfig[ 209 - 1 ] = 131075;
            levelConfig[ 211 - 1 ] = 28000;
            levelConfig[ 214 - 1 ] = 131074;
            levelConfig[ 217 - 1 ] = 196610;
            levelConfig[ 221 - 1 ] = 196610;
            levelConfig[ 223 - 1 ] = 30000;
            levelConfig[ 225 - 1 ] = 262145;
            levelConfig[ 228 - 1 ] = 196611;
            levelConfig[ 234 - 1 ] = 131075;
            levelConfig[ 237 - 1 ] = 30000;
            // 131076 = (2 << 16) | 4, so two objects 1 and four objects 2.
            levelConfig[ 238 - 1 ] = 131076;
            levelConfig[ 242 - 1 ] = 196610;
            levelConfig[ 249 - 1 ] = 131074;

	}
	
	/**
	 * Move or time budget per level (its LimitType says which), 250 entries in level order.
	 */
	private static int[] limits = new int[] { 
		10 , 15 , 15 , 20 , 18 , 24 , 56 , 30 , 28 , 15 ,
		24 , 25 , 24 , 32 , 25 , 36 , 50 , 34 , 80 , 20 ,
		40 , 35 , 60 , 30 , 36 , 75 , 35 , 30 , 40 , 35 ,
		60 , 36 , 48 , 75 , 30 , 40 , 40 , 45 , 40 , 35 ,
		35 , 60 , 36 , 36 , 30 , 40 , 45 , 42 , 70 , 45 ,
		50 , 25 , 42 , 36 , 35 , 46 , 45 , 90 , 42 , 25 ,
		42 , 45 , 60 , 30 , 45 , 45 , 80 , 45 , 42 , 45 ,
		40 , 45 , 40 , 40 , 45 , 45 , 48 , 45 , 80 , 48 ,
		60 , 30 , 90 , 45 , 50 , 35 , 50 , 45 , 40 , 35 ,
		48 , 40 , 75 , 50 , 40 , 36 , 40 , 45 , 45 , 48 ,
		45 , 50 , 48 , 45 , 54 , 40 , 75 , 42 , 50 , 45 ,
		58 , 50 , 50 , 52 , 50 , 50 , 54 , 54 , 48 , 90 ,
		50 , 95 , 52 , 50 , 50 , 48 , 45 , 50 , 54 , 55 ,
		48 , 50 , 90 , 55 , 55 , 54 , 55 , 100 , 50 , 50 ,
		50 , 46 , 40 , 90 , 60 , 60 , 52 , 50 , 50 , 60 ,
		45 , 46 , 75 , 36 , 40 , 40 , 40 , 42 , 45 , 40 ,
		40 , 70 , 40 , 42 , 45 , 38 , 35 , 40 , 42 , 48 ,
		40 , 45 , 90 , 50 , 44 , 42 , 40 , 40 , 36 , 42 ,
		44 , 38 , 36 , 42 , 45 , 90 , 40 , 45 , 32 , 40 ,
		35 , 43 , 45 , 43 , 75 , 42 , 45 , 40 , 44 , 42 ,
		38 , 75 , 70 , 40 , 45 , 36 , 50 , 75 , 50 , 42 ,
		45 , 90 , 45 , 36 , 75 , 80 , 45 , 40 , 44 , 80 ,
		50 , 40 , 48 , 90 , 45 , 43 , 75 , 42 , 40 , 45 ,
		50 , 75 , 44 , 45 , 45 , 80 , 44 , 48 , 45 , 100 ,
		48 , 40 , 90 , 45 , 77 , 46 , 80 , 40 , 44 , 48
	};
	
	/**
	 * One goal per level in level order; the caller uses its goalKind to decide whether
	 * levelConfig is read through the object getters or getScoreGoal, and its limitType to decide
	 * whether getLimit counts moves or time.
	 */
	private static LevelGoal[] levelGoals = new LevelGoal[] { 
		LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesObject ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip ,
		LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesScore ,
		LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesScore , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip ,
		LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesFlip ,
		LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesScore ,
		LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesScore ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesFlip ,
		LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip ,  
		LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesObject ,
		LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesScore ,
		LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip ,
		LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesObject ,
		LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip ,
		LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject ,
		LevelGoal.MovesObject , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesFlip ,  
		LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.MovesFlip , LevelGoal.MovesObject ,
		LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.TimeFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip ,  
		LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , 
		LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesScore , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.MovesFlip ,  
		LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesScore , LevelGoal.MovesObject , LevelGoal.MovesFlip , LevelGoal.TimeFlip ,  
		LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.TimeFlip , LevelGoal.MovesFlip , LevelGoal.MovesObject , LevelGoal.MovesFlip 
		};
	
	/**
	 * Score needed for three stars per level; getStarRating compares with >=, so reaching the
	 * value exactly earns three stars, and if an entry is not above its twoStarScores twin, a
	 * rating of 2 cannot come out for that level.
	 */
	private static int[] threeStarScores = new int[] { 
		1000 ,  5000 ,  6500 ,  7500 , 12500 , 
		8500 , 20000 , 12000 , 14000 ,  8000 , 
		15000 , 12000 , 11000 , 20000 , 21000 , 
		22000 ,  9000 , 30000 , 30000 , 10000 , 
		15000 , 32000 , 24000 , 20000 , 27000 , 
		16000 , 25000 , 18000 , 25000 , 15000 , 
		14000 , 27000 , 20000 , 40000 , 20000 , 
		25000 , 28000 , 24000 , 30000 , 35000 , 
		30000 , 35000 , 32000 , 35000 , 18000 , 
		20000 , 25000 , 30000 , 36000 , 35000 , 
		32000 , 21000 , 25000 , 24000 , 24000 , 
		24000 , 36000 , 24000 , 35000 , 24000 , 
		40000 , 40000 , 36000 , 35000 , 32000 , 
		35000 , 60000 , 24000 , 40000 , 28000 , 
		33000 , 42000 , 30000 , 32000 , 35000 , 
		48000 , 32000 , 42000 , 30000 , 42000 , 
		45000 , 40000 , 32000 , 40000 , 42000 , 
		18000 , 45000 , 35000 , 35000 , 36000 ,
		40000 , 36000 , 30000 , 32000 , 32000 , 
		65000 , 16000 , 36000 , 36000 , 36000 , 
		33000 , 48000 , 32000 , 38000 , 28000 , 
		40000 , 30000 , 40000 , 42000 , 36000 , 
		35000 , 38000 , 40000 , 48000 , 40000 , 
		42000 , 52000 , 32000 , 42000 , 35000 , 
		45000 , 65000 , 40000 , 42000 , 45000 , 
		36000 , 40000 , 40000 , 42000 , 45000 , 
		55000 , 30000 , 40000 , 32000 , 40000 , 
		42000 , 48000 , 42000 , 40000 , 40000 , 
		32000 , 43000 , 42000 , 24000 , 50000 , 
		60000 , 40000 , 42000 , 40000 , 48000 , 
		30000 , 35000 , 20000 , 25000 , 40000 , 
		40000 , 40000 , 30000 , 36000 , 30000 , 
		24000 , 32000 , 30000 , 32000 , 32000 , 
		35000 , 40000 , 40000 , 30000 , 40000 , 
		30000 , 40000 , 40000 , 32000 , 32000 , 
		42000 , 40000 , 45000 , 20000 , 30000 , 
		30000 , 36000 , 30000 , 40000 , 36000 , 
		30000 , 28000 , 40000 , 32000 , 40000 , 
		27000 , 40000 , 40000 , 35000 , 42000 , 
		40000 , 30000 , 40000 , 40000 , 30000 , 
		32000 , 30000 , 32000 , 36000 , 30000 , 
		42000 , 35000 , 38000 , 30000 , 30000 , 
		36000 , 40000 , 33000 , 35000 , 36000 , 
		27000 , 38000 , 34000 , 33000 , 42000 , 
		30000 , 32000 , 36000 , 36000 , 35000 , 
		36000 , 32500 , 50000 , 50000 , 40000 , 
		45000 , 33000 , 30000 , 30000 , 32000 , 
		30000 , 40000 , 35000 , 35000 , 40000 , 
		45000 , 35000 , 42000 , 40000 , 32000 , 
		30000 , 40000 , 40000 , 32000 , 40000 
	};

	

	/**
	 * Score at which the rating rises from 1 to 2, level 1 needing 800; getStarScore also halves
	 * it for any star value other than 2 or 3, giving 400 for level 1.
	 */
	private static int[] twoStarScores = new int[] {
	    800 , 3000 , 4800 , 5000 , 8000 ,
   		5500 , 15000 , 8000 , 10000 , 6000 ,
   		12000 , 8500 , 7000 , 14000 , 18000 ,
   		18000 , 6000 , 24000 , 21000 , 6000 ,
   		11000 , 27000 , 18000 , 15000 , 22000 ,
   		8000 , 20000 , 12000 , 20000 , 10000 ,
   		10000 , 22000 , 16000 , 30000 , 12500 ,
   		16000 , 18000 , 18000 , 25000 , 30000 ,
   		20000 , 24000 , 21000 , 25000 , 12000 ,
   		15000 , 18000 , 24000 , 25000 , 27000 ,
   		25000 , 18000 , 20000 , 18000 , 16000 ,
   		15000 , 28000 , 15000 , 27000 , 16000 ,
   		27000 , 30000 , 25000 , 24000 , 24000 ,
   		25000 , 38000 , 18000 , 30000 , 21000 ,
   		22000 , 25000 , 20000 , 25000 , 25000 ,
   		35000 , 25000 , 30000 , 20000 , 32000 ,
   		30000 , 28000 , 24000 , 30000 , 35000 ,
   		13000 , 30000 , 25000 , 28000 , 23000 ,
   		28000 , 25000 , 23000 , 24000 , 28000 ,
   		45000 , 13000 , 24000 , 28000 , 25000 ,
   		25000 , 36000 , 22000 , 25000 , 20000 ,
   	   	35000 , 20000 , 28000 , 30000 , 25000 ,
   	   	25000 , 30000 , 30000 , 35000 , 25000 ,
   	   	32000 , 35000 , 25000 , 32000 , 25000 ,
   	   	32000 , 48000 , 30000 , 36000 , 36000 ,
   		27000 , 32000 , 30000 , 32000 , 35000 ,
   		40000 , 20000 , 30000 , 25000 , 30000 ,
   		32000 , 36000 , 32000 , 30000 , 35000 ,
   		24000 , 32000 , 32000 , 15000 , 37000 ,
   		45000 , 30000 , 32000 , 30000 , 36000 ,
   		20000 , 25000 , 12000 , 15000 , 30000 ,
   		28000 , 30000 , 20000 , 28000 , 20000 ,
   		18000 , 25000 , 20000 , 24000 , 24000 ,
   		27000 , 30000 , 30000 , 24000 , 30000 ,
   		20000 , 30000 , 30000 , 25000 , 20000 ,
   		30000 , 32000 , 30000 , 15000 , 24000 ,
   		24000 , 30000 , 24000 , 30000 , 28000 ,
   		20000 , 18000 , 30000 , 28000 , 30000 ,
   		20000 , 30000 , 30000 , 28000 , 33000 ,
   		30000 , 24000 , 35000 , 30000 , 23000 ,
   		27000 , 26000 , 25000 , 32000 , 24000 ,
   		35000 , 30000 , 30000 , 24000 , 25000 ,
   		32000 , 30000 , 27000 , 25000 , 30000 ,
   		20000 , 32000 , 30000 , 25000 , 33000 ,
   		26000 , 26000 , 32000 , 30000 , 28000 ,
   		28000 , 27000 , 35000 , 40000 , 30000 ,
   		32000 , 22000 , 26000 , 25000 , 28000 ,
   		23000 , 32000 , 27000 , 28000 , 32000 ,
   		33000 , 27000 , 32000 , 30000 , 25000 ,
   		24000 , 30000 , 30000 , 24000 , 30000
	};

	/**
	 * One byte[][] grid per level, filled by the static block below and handed out by getTiles.
	 */
	private static byte[][][] levelTiles;
	static
	{
		// The slot count is fixed at 250 to match the other per-level tables; the sizes of the
		// copied tables do not change it.
		levelTiles = new byte[250][][];
		
		// TileData comes first, so its grids take the lowest level numbers and TileDataExtra
		// continues where it stops.
		byte[][][][] parts= new byte[][][][] { TileData.tileMasks, TileDataExtra.tileMasks };

		// concatenate the tile tables into one array indexed by level
		int offset = 0;

		for ( int r = 0; r < parts.length; ++r )
		{
			// Only the outer references are copied, so each grid is the same array object held by
			// its source table. If the tables together hold more than 250 grids, arraycopy throws
			// during class initialization; if they hold fewer, the last slots stay null and
			// getTiles returns null for them.
			System.arraycopy( parts[ r ], 0, levelTiles, offset, parts[ r ].length );
			// Moving the offset past the table just copied makes the next table start in the very
			// next slot, so the grids stay contiguous with no gaps.
			offset += parts[ r ].length;
		}
	}

	/**
	 * Only worlds 1 to 3 exist in worldSizes; any other number throws. worldOf and toLevelIndex
	 * use a fixed 48 and do not read this table.
	 */
	public static int getWorldSize( int world )
	{
		return worldSizes[ world - 1 ];
	}

	/**
	 * The result is always 1, 2 or 3, never 0. For level 1 (three 1000, two 800), 1000 gives 3,
	 * 800 and 999 give 2, and 799 gives 1.
	 */
	public static int getStarRating( int levelIndex, int score )
	{
		return ( score >= threeStarScores[ levelIndex - 1 ] ? 3 : ( score < twoStarScores[ levelIndex- 1 ] ? 1 : 2 ) );
	}

	public static boolean hasWallAbove( byte puzzleData )
	{
		// -1 has every bit set, so without the first test an unset cell would report a wall above;
		// the wall itself is bit 2 (0x4).
		return ( puzzleData != -1 ) && ( puzzleData & 0x4 ) != 0;
	}


	/**
	 * Inverse of toLevelIndex for 1-based levels: 48 gives (47 / 48) + 1 = 1, while 49 gives 2.
	 * Nothing here checks the result against the three worlds in worldSizes.
	 */
	public static final int worldOf( int levelIndex )
	{
		return ( levelIndex - 1 ) / 48 + 1;
	}

	/**
	 * Only kind counts 4 to 7 get their own group. Any other number, even one out of range, gives 6.
	 */
	public static final int mapGroup( int kindCount )
	{
		int mapGroup;
		switch ( kindCount )
		{
		// 6 and 7 share group 3 by falling through; the mapping runs opposite to the count, so
		// fewer kinds give a higher group number.
		case 6:
		case 7:
			mapGroup = 3;
			break;
		case 4:
			mapGroup = 5;
			break;
		case 5:
			mapGroup = 4;
			break;
		default:
			mapGroup = 6;
			break;
		}

		return mapGroup;
	}

	/**
	 * value selects a star tier: 3 and 2 return the stored threshold directly, and any other value
	 * returns half the two-star score.
	 */
	public static int getStarScore( int levelIndex, int value )
	{
		int score;
		switch ( value )
		{
		case 3:
			score = threeStarScores[ levelIndex - 1 ];
			break;
		case 2:
			score = twoStarScores[ levelIndex - 1 ];
			break;
		default:
			// Integer division drops any remainder, so an odd two-star score rounds down; level 1
			// gives 800 / 2 = 400.
			score = twoStarScores[ levelIndex - 1 ] / 2;
			break;
		}
		return score;
	}

	/**
	 * Only the exact value -1 counts as unset; every other byte, negative or not, counts as a set
	 * cell.
	 */
	public static boolean isTileSet( byte puzzleData )
	{
		return puzzleData != -1;
	}

	/**
	 * The low two bits give 0 to 3. There is no -1 check here, so an unset cell also reads as type
	 * 3; test isTileSet first to tell them apart.
	 */
	public static int getTileType( byte puzzleData )
	{
		return puzzleData & 0x3;
	}

	/**
	 * levelInWorld is 1-based: world 2, level 1 gives 48 + 1 = 49, which worldOf maps back to
	 * world 2.
	 */
	public static final int toLevelIndex( int world, int levelInWorld )
	{
		return ( world - 1 ) * 48 + levelInWorld;
	}

	/**
	 * Returns the stored grid itself, not a copy, so any change a caller makes is seen by every
	 * later read of that level.
	 */
	public static byte[][] getTiles( int index )
	{
		return levelTiles[ index - 1 ];
	}

	public static int getTileFlags( byte puzzleData )
	{
		// The shift is arithmetic, so a cell byte 0x35 gives 3, while any negative byte stays
		// negative; -1 gives -1.
		return puzzleData >> 4;
	}

	/**
	 * The table holds only 4, 5 or 6, each of which mapGroup turns into group 5, 4 or 3.
	 */
	public static int getKindCount( int levelIndex )
	{
		return kindsPerLevel[ levelIndex - 1 ];
	}

	/**
	 * The same number means moves or time depending on the level's goal; level 7 (TimeFlip) stores
	 * 56 as a time budget, while level 1 (MovesScore) stores 10 as a move count.
	 */
	public static int getLimit( int levelIndex )
	{
		return limits[ levelIndex - 1 ];
	}

	/**
	 * Bit 3, with the same -1 exclusion as hasWallAbove.
	 */
	public static boolean hasWallRight( byte puzzleData )
	{
		return ( puzzleData != -1 ) && ( puzzleData & 0x8 ) != 0;
	}

	public static int getObject1Goal( int levelIndex )
	{
		// The unsigned shift keeps the result in 0 to 65535 even for a negative packed value; a
		// signed shift would turn -1 into -1 instead of 65535.
		return levelConfig[ levelIndex - 1 ] >>> 16;
	}

	public static int getObject2Goal( int levelIndex )
	{
		// Masking keeps the low 16 bits, so 131073 gives 1 while getObject1Goal gives 2.
		return levelConfig[ levelIndex - 1 ] & 0xFFFF;
	}

	/**
	 * Raw packed value, a Score goal's score; getObject1Goal and getObject2Goal split it.
	 */
	public static int getScoreGoal( int index )
	{
		// The packed value is returned whole, so on an Object level it gives a number like 65537
		// rather than a score; the caller must check the level's goal first.
		return levelConfig[ index - 1 ];
	}



	/**
	 * Returns the shared enum constant, which carries both the limit type and the goal kind for
	 * the level.
	 */
	public static LevelGoal getGoal( int levelIndex )
	{
		return levelGoals[ levelIndex - 1 ];
	}

	
}
