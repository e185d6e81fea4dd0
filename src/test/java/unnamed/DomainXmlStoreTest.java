package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lannetia.logicgraph.entityclass.EntityClass;
import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DomainXmlStoreTest {

    @Test
    void domainExportsAndImportsBack() throws Exception {
        DomainModel2 domain = new DomainModel2("Risks", false);
        EntityClass fire = new EntityClass(ColorRGB.RED, Symbol.NONE, false, "Fire");
        domain.addEntityClass(fire, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DomainXmlStore(new ColorMapper(null), domain).write(out);

        // imported into the open document of the running program, as one undoable edit
        ColorMapper target = (ColorMapper) Dialogs.start().getFirstDocument();
        importInto(target, out.toByteArray());
        EntityClass back = target.domainModels.findEntityClassByUuid(fire.getUuid());
        assertEquals("Fire", back.getName());
        assertEquals(ColorRGB.RED, back.getColor());
        SwingUtilities.invokeAndWait(target.undoManager::undo);
        assertNull(target.domainModels.findEntityClassByUuid(fire.getUuid()));

        // the same domain as a version-1 file, whose root is the entity class group
        String version1 = out.toString("UTF-8").replace("<domain ", "<entityClassGroup ")
                .replace("</domain>", "</entityClassGroup>").replace("majorVersion=\"2\"", "majorVersion=\"1\"");
        importInto(target, version1.getBytes("UTF-8"));
        assertEquals("Fire", target.domainModels.findEntityClassByUuid(fire.getUuid()).getName());
    }

    private static void importInto(ColorMapper target, byte[] file) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                new DomainXmlStore(target).read(new ByteArrayInputStream(file));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
    }

    @Test
    void otherVersionsAreRefused() {
        ColorMapper target = new ColorMapper(null);
        assertThrows(IOException.class, () -> new DomainXmlStore(target).read(
                new ByteArrayInputStream("<domain majorVersion='3'/>".getBytes("UTF-8"))));
    }
}
