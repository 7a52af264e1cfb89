package daldalio.sa;

import static org.junit.Assert.*;

import daldalio.qDialogs;
import daldalio.qFixture;
import daldalio.savedResultTest;

import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A6 SAM (restricted, sent as "IsAnalytic" {"SAM"}) on multi.txt: small.txt with the class
 * vectors group (A A A B B B) and kind (X X Y Y Z Z) and the shape vector time (1..6).
 */
public class samTest
{
	private qFixture mFix;
	
	@Before
	public void setUp() throws Exception
	{
		mFix = qFixture.start();
		mFix.importTemplate(qFixture.data("multi.txt"));
	}
	
	@After
	public void tearDown()
	{
		mFix.stop();
	}
	
	private resultSA runSAM(String iVector, boolean iMulti, Object iOld) throws Exception
	{
		Container lSettings = mFix.showSettings("SAM");
		qDialogs.choose(lSettings, 0, iVector);
		qDialogs.check(lSettings, null, iMulti);
		qDialogs.press(lSettings, "Run");
		return (resultSA)savedResultTest.newResult(mFix, resultSA.class, iOld);
	}
	
	private jSA sa(resultSA iResult) throws Exception
	{
		return (jSA)qFixture.get(iResult, "mSAObj");
	}
	
	/** Scores by original row of the run's first loop **/
	private float[] scores(jSA iSA)
	{
		float[] lScores = new float[12];
		for (qSAInfo lInfo : iSA.getSAInfo()[0])
			lScores[lInfo.mOrigIndex] = lInfo.mScore;
		return lScores;
	}
	
	/**
	 * Two classes: D = R / (S + S0), R = mean(B) - mean(A), S = sqrt(within sum of squares / 6),
	 * S0 = 0.125 (the S of row 5); worked out by hand.
	 */
	@Test
	public void twoClassScores() throws Exception
	{
		jSA lSA = sa(runSAM("group", false, null));
		assertEquals(1, lSA.getRunCount());
		float[] lScores = scores(lSA);
		assertEquals(22.183f, lScores[8], 0.01f);
		assertEquals(16.121f, lScores[5], 0.01f);
		assertEquals(3.364f, lScores[0], 0.01f);
		assertEquals(-3.406f, lScores[4], 0.01f);
	}
	
	/**
	 * multi.txt and a row whose classes have equal means (D = 0, the smallest |D|): every permuted
	 * |D| is at least as large, so each permutation counts all 13 rows and its FDR is 100%.
	 */
	@Test
	public void fdrOfSmallestScore() throws Exception
	{
		mFix.importCopy("multi.txt", "zero", t -> t + "z0\tZ0\tzero\t\t1\t2\t3\t3\t2\t1\n");
		qSAInfo lLast = sa(runSAM("group", false, null)).getSAInfo()[0][12];
		assertEquals(12, lLast.mOrigIndex);
		assertEquals(100f, lLast.mFDR, 0.01f);
	}
	
	@Test
	public void shapeAndMultiClass() throws Exception
	{
		resultSA lShape = runSAM("time", false, null);
		float[] lScores = scores(sa(lShape));
		// rising rows follow the shape, falling rows go against it
		for (int i = 0; i < 12; i += 3) {
			assertTrue(lScores[i] > 3);
			assertTrue(lScores[i + 1] < -3);
		}
		// all three classes, then each class against the rest
		jSA lSA = sa(runSAM("kind", true, lShape));
		assertEquals(4, lSA.getRunCount());
		assertEquals(4, lSA.getClassesList().length);
	}
	
	/** The permutations of one run differ from each other **/
	@Test
	public void shufflesDiffer() throws Exception
	{
		jSA lSA = new jSA(null, null, null);
		Set<String> lSeen = new HashSet<String>();
		for (int i = 0; i < 200; i++)
			lSeen.add(Arrays.toString(lSA.shuffleOrder(new int[]{0, 1, 2, 3, 4, 5})));
		assertTrue(lSeen.size() + " distinct", lSeen.size() > 100);
	}
}
