/*
 * Exercises the data server manager over SOAP through the test server's client proxy, checking
 * that field separators, record separators and text qualifiers are kept as three separate lists.
 * Saving a value already in a list replaces that entry, and a delete matches an entry by its value
 * alone.
 */
package com.g1.dcg.managers.dataserver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.dcg.server.TestServer;
import com.pb.spectrum.productsdk.api.separator.Separator;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DataServerManagerServiceTest {

	private static Separator separator(String value, String description) {
		Separator separator = new Separator();
		separator.setValue(value);
		separator.setDescription(description);
		return separator;
	}

	/**
	 * Maps a null list to an empty one so the assertions can compare against List.of(); each entry
	 * is rendered by its toString, which the assertions expect as "description (value)".
	 */
	private static List<String> shown(List<Separator> separators) {
		return separators == null ? List.of() : separators.stream().map(Separator::toString).collect(Collectors.toList());
	}

	@Test
	void savesListsAndDeletesEachKindApart() throws Exception {
		DataServerManagerService service = TestServer.soap(DataServerManagerService.class, "DataServerManagerService");
		service.saveFieldSeparator(separator("|", "Pipe"));
		service.saveFieldSeparator(separator(";", "Semicolon"));
		// Same value as the "Pipe" entry, so it replaces that entry: two field separators remain,
		// the first now described as Bar.
		service.saveFieldSeparator(separator("|", "Bar"));
		// The same "|" value in the record list does not clash with the field list.
		service.saveRecordSeparator(separator("|", "Pipe line"));
		service.saveTextQualifier(separator("'", "Quote"));
		assertEquals(List.of("Bar (|)", "Semicolon (;)"), shown(service.getFieldSeparators()));
		assertEquals(List.of("Pipe line (|)"), shown(service.getRecordSeparators()));
		assertEquals(List.of("Quote (')"), shown(service.getTextQualifiers()));

		// Deletes pass a null description and still remove the entry, and deleting "#", which was
		// never saved, does not throw.
		service.deleteFieldSeparator(separator("|", null));
		service.deleteFieldSeparator(separator("#", null));
		service.deleteRecordSeparator(separator("|", null));
		service.deleteTextQualifier(separator("'", null));
		assertEquals(List.of("Semicolon (;)"), shown(service.getFieldSeparators()));
		assertEquals(List.of(), shown(service.getRecordSeparators()));
		assertEquals(List.of(), shown(service.getTextQualifiers()));
	}
}
