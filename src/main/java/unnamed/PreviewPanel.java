/*
 * Draws a sample entity node from the dialog's current control values (color, symbol and name
 * text) rather than from the document. Each paint builds a fresh EntityClass and EntityNode, fits
 * the node inside the panel inset by 5, and draws it with quality rendering hints.
 */
package unnamed;

import com.lannetia.app.FLRes;
import com.lannetia.logicgraph.entityclass.EntityClass;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public final class PreviewPanel extends JPanel {
    public final NodePropertiesDialog owner;
    
    public PreviewPanel(final NodePropertiesDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        final Graphics2D graphics2D = (Graphics2D) graphics;
        ShapeUtil.applyQualityHints(graphics2D);
        // The bounds are moved to the origin because painting uses coordinates relative to the
        // panel.
        final Rect rect = new Rect(this.getBounds()).withOrigin(Point2.ORIGIN);
        final EntityClass entityClass = new EntityClass(NodePropertiesDialog.chosenColorOf(this.owner), NodePropertiesDialog.symbolValueOf(this.owner), false, NodePropertiesDialog.nameTextOf(this.owner));
        final EntityNode entityNode = new EntityNode(this, FLRes.INSTANCE.getText("fl.preview"), entityClass, 0.0);
        entityNode.setFrame(entityNode.preferredSize.fit(rect.inset(5.0), 10));
        entityNode.draw(graphics2D, false);
    }
    
    @Override
    public final Dimension getPreferredSize() {
        // A fixed 100 by 100 preferred size keeps the preview area constant in the dialog layout.
        return new Dimension(100, 100);
    }
}
