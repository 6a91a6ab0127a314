/*
 * Loads the weather and golf resources through the ARFF and C4.5 dataset loaders and checks what
 * they build. That covers attribute types (1 nominal, 2 continuous, -1 ignored), nominal value
 * order and counts, the numeric min and max, the class index and the rows. The C4.5 loader is
 * checked both when given a .names path and when given a .test path.
 */
package coin.dataset_loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import coin.Attribute;
import coin.Attributes;
import coin.Instances;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DatasetLoaderTest {

	static String resource(String name) {
		return DatasetLoaderTest.class.getResource("/" + name).getPath();
	}

	@Test
	public void arffMainPrintsAttributesWithCountsAndMinMax() {
		// System.out is swapped for a buffer to capture main's printing, and the finally block
		// restores it even when main throws, so later tests still print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			ArffDatasetLoader.main(new String[] { resource("weather.arff") });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// With only a path, the class index is 4, the last of the five columns here.
		assertTrue(text, text.contains("class index: 4"));
		// the first row has a space after each comma: its values count without it
		assertTrue(text, text.contains("0: outlook (type 1) {sunny=5, overcast=4, rainy=5}"));
		// the "?" humidity is left out of min and max
		assertTrue(text, text.contains("2: humidity (type 2) min 65.0 max 96.0"));
		assertTrue(text, text.contains("4: class (type 1) {yes=9, no=5}"));
	}

	@Test
	public void arffRowsAndChosenClassIndex() {
		// The second argument chooses the class index, here the first column.
		ArffDatasetLoader loader = new ArffDatasetLoader(resource("weather.arff"), 0);
		Instances rows = loader.getInstances();
		assertEquals(14, rows.size());
		assertEquals("rainy", rows.getInstance(13).getValueAt(0));
		// Unknown values stay as the text "?" in the row.
		assertEquals("?", rows.getInstance(13).getValueAt(2));
		assertEquals(2, rows.getAttributeInfo().getAttribute("temperature").getType());
		assertTrue(loader.toString().contains("class index: 0\n"));
		// a file that ends after @data loads with no rows
		assertEquals(0, new ArffDatasetLoader(resource("empty.arff")).getInstances().size());
	}

	@Test
	public void c45NamesWithDataSkipsCommentsAndEmptyLines() {
		C45DatasetLoader loader = new C45DatasetLoader(resource("golf.names"));
		Attributes atts = loader.getAttributes();
		assertEquals(4, atts.getNumAttributes());
		// An ignored attribute still counts among the four attributes.
		assertEquals(-1, atts.getAttribute("id").getType());
		Attribute cls = atts.getAttribute(3);
		assertEquals("class", cls.getName());
		assertEquals(2, cls.getnominalValuesSize());
		// Nominal values keep the order they were declared in.
		assertEquals("no", cls.getNominalValueAt(1));
		assertEquals(2, cls.getNumOfNominalValue("yes"));
		assertEquals(3, loader.getInstances().size());
		assertEquals("rainy", loader.getInstances().getInstance(2).getValueAt(0));
		// Min and max come from the data rows, not from the .names declarations.
		assertTrue(loader.toString().contains("1: temperature (type 2) min 70.0 max 85.0"));
	}

	@Test
	public void c45TestPathReadsTheTestRows() {
		// golf.test has a space after each comma
		C45DatasetLoader loader = new C45DatasetLoader(resource("golf.test"));
		assertEquals(1, loader.getInstances().size());
		// The value is read as "60", without the space that follows each comma in the file.
		assertEquals("60", loader.getInstances().getInstance(0).getValueAt(1));
		assertEquals(1, loader.getAttributes().getAttribute("class").getNumOfNominalValue("no"));
	}
}
