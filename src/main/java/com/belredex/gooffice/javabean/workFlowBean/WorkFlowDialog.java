/*
 * An AWT dialog, modal or not as the caller chooses, that edits the settings of the workflow node
 * currently selected in a FlowEditor. The constructor builds two tabs and packs the dialog: one
 * tab holds the handling and attachment controls, the other a scrolling list of per-field display
 * panels. show takes the selected NodeShape as workItem, loads its values into the controls and
 * rebuilds the field rows and category choices from context.permissionService before displaying.
 * The OK listener writes the controls back to workItem.node and disposes the dialog, while Cancel
 * and the close box dispose it without saving.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.DisplayModePanel;
import com.belredex.ui.TabPanel2;
import com.belredex.ui.TextLabel;
import com.belredex.ui.TitledPanel;
import com.belredex.ui.ToggleCheckBox;
import com.belredex.ui.ValueChoice;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class WorkFlowDialog
        extends Dialog
{

        private Panel buttonPanel;
        private Panel contentPanel;
        private Panel tabPanel;
        private Panel settingsPanel;
        private TabPanel2 tabs;
        private MenuBar menuBar;
        private Checkbox allowViewCheck;
        private Button okButton;
        private Button cancelButton;
        /**
         * Supplies the selection through model.selectedShape, and the permissionService used by
         * loadItems, loadCategories and the OK listener.
         */
        FlowEditor context;
        /**
         * Set only in show and read by the OK listener, loadItems and loadCategories; the OK
         * listener skips the write-back while it is null.
         */
        NodeShape workItem;
        private Label titleLabel;
        private List listBox;
        private Label nameLabel;
        private Panel itemPanel;
        /**
         * Holds the DisplayModePanel rows in the same order as permissionService.fields; joinNames
         * reads them on OK.
         */
        private Vector itemBoxes = new Vector();
        private Panel boxPanel = new Panel();
        private BorderLayout borderLayout = new BorderLayout();
        /**
         * Built by loadItems with a comma after each field name, so fields A and B give "A,B,"; OK
         * stores it as the node's note, which loadItems later reads back as the field names.
         */
        private String names = "";
		/**
		 * One GridBagConstraints serves every add; GridBagLayout copies it on each add, but fields
		 * that are not reset, such as fill, insets and anchor, carry over to later adds, including
		 * the rows built in loadItems.
		 */
		private GridBagConstraints constraints = new GridBagConstraints();

          	private TitledPanel handlingPanel = null;
        	private TitledPanel modePanel = null;
        	private TitledPanel flagPanel = null;
        	private TitledPanel scopePanel = null;
        	private TitledPanel rightsPanel = null;
		private TitledPanel attachmentPanel = null;

        	private ToggleCheckBox commentCheck = null;
        	private ToggleCheckBox readCheck = null;
        	private ToggleCheckBox deleteCheck = null;

        	private ValueChoice attachChoice = null;
        	private ValueChoice categoryChoice = null;
        	private ValueChoice notifyChoice = null;

		private TextLabel attachmentLabel = null;
        	private TextLabel buttonLabel = null;
        	private TextLabel categoryLabel = null;
		
        public WorkFlowDialog( Frame frame, String title, boolean modal,
                        FlowEditor context )
        {
                super( frame, title, modal );
                buttonPanel = new Panel();
                contentPanel = new Panel();
                tabPanel = new Panel();
                settingsPanel = new Panel();
                menuBar = new MenuBar();
                allowViewCheck = new Checkbox();
                okButton = new Button();
                cancelButton = new Button();
                workItem = null;
                titleLabel = new Label();
                listBox = new List();
                nameLabel = new Label();
                this.context = context;
                // No WindowListener is registered, so without this mask processWindowEvent would
                // get no window events and the close box would never reach close.
                enableEvents( AWTEvent.WINDOW_EVENT_MASK );
                tabs = new TabPanel2();
                
                handlingPanel = new TitledPanel("处理方式");
                attachmentPanel = new TitledPanel("附件处理");
		
                commentCheck = new ToggleCheckBox();
                readCheck = new ToggleCheckBox();
                deleteCheck = new ToggleCheckBox();
		
                attachChoice = new ValueChoice();
                categoryChoice = new ValueChoice();
                notifyChoice = new ValueChoice();
		
                attachmentLabel = new TextLabel();
                buttonLabel = new TextLabel();
                categoryLabel = new TextLabel();
		
        try
                {
                        // jbInit must finish before pack so that pack sizes the complete component
                        // tree; if it throws, the dialog stays partly built and the trace is only
                        // printed.
                        jbInit();
                        pack();
                }
                 catch ( Exception e )
                {
                        e.printStackTrace();
                }
        }

        private void jbInit()
                        throws Exception
        {
                setBackground( Color.lightGray );
                tabs.getInsets();
                this.setLayout( new BorderLayout() );
                allowViewCheck.setLabel( "是否允许查看所有流程内容" );
                // These bounds are replaced when the parent panel lays out its children, because
                // each container these components go into has a layout manager.
                allowViewCheck.setBounds( new Rectangle( 73, 288, 171, 26 ) );
                okButton.setLabel( "确定" );
                okButton.setBounds( new Rectangle( 295, 326, 59, 29 ) );
                okButton.addActionListener( new OkListener() );
                cancelButton.setLabel( "取消" );
                cancelButton.setBounds( new Rectangle( 374, 325, 59, 29 ) );
                cancelButton.addActionListener( new CloseListener() );
                itemPanel = new Panel();
                itemPanel.setLayout( new GridBagLayout() );
                
                // The item rows can exceed the 350 by 250 viewport, so they sit in a ScrollPane
                // that moves 10 pixels per unit.
                ScrollPane sp = new ScrollPane( ScrollPane.SCROLLBARS_AS_NEEDED );
                Adjustable vertical = sp.getVAdjustable();
                Adjustable horizontal = sp.getHAdjustable();
                horizontal.setUnitIncrement( 10 );
                vertical.setUnitIncrement( 10 );
                sp.setSize( 350, 250 );
                sp.add( itemPanel, null );
                tabPanel.add( sp, BorderLayout.CENTER );
                settingsPanel.setLayout( new GridBagLayout() );
                
                commentCheck.setLabel( "是否可发表意见" );
                readCheck.setLabel( "是否阅读附件" );
                deleteCheck.setLabel( "是否可删除" );
                
                // setItems takes the display labels, then the stored values, then the value
                // selected at first, here "0".
                attachChoice.setItems( 
                		new String[]{"附件处理视需要而定","必须有附件","无附件"},
                		new String[]{"0","1","2"},
                		"0" );
                // categoryChoice is replaced before it is added, so the instance placed in
                // handlingPanel and filled by loadCategories is this new one.
                categoryChoice = new ValueChoice();
                notifyChoice.setItems( 
                		new String[]{"通知","审批","处理"},
                		new String[]{"0","1","2"},
                		"1" );
               	attachmentLabel.setText( "附件:" );
                attachmentLabel.setAlignment( Label.RIGHT );
                buttonLabel.setText( "按钮:" );
                buttonLabel.setAlignment( Label.RIGHT );
                categoryLabel.setText( "类别:" );
                categoryLabel.setAlignment( Label.RIGHT );
                
               	handlingPanel.setLayout( new GridBagLayout() );		
                // Row 0 of handlingPanel holds label, choice, label, choice and checkbox in
                // columns 0 to 4, and allowViewCheck sits alone on row 1.
                constraints.weighty = 1.0;
		         		constraints.weightx = 1.0;		
														constraints.insets=new Insets(0,0,5,5);		
														constraints.fill=GridBagConstraints.HORIZONTAL;				
														constraints.gridx=0; 
														constraints.gridy=0;
														constraints.anchor=GridBagConstraints.EAST;
														handlingPanel.add(buttonLabel,constraints);
                constraints.gridx=1; 
														constraints.gridy=0;
														constraints.anchor=GridBagConstraints.WEST;
														handlingPanel.add(categoryChoice,constraints);
                constraints.gridx=2; 
														constraints.gridy=0;
														constraints.anchor=GridBagConstraints.EAST;
														handlingPanel.add(categoryLabel,constraints);
                constraints.gridx=3; 
														constraints.gridy=0;
														constraints.anchor=GridBagConstraints.WEST;
														handlingPanel.add(notifyChoice,constraints);
                
                constraints.gridx=4; 
														constraints.gridy=0;
														handlingPanel.add(commentCheck,constraints);
                constraints.gridx=0; 
														constraints.gridy=1;
														handlingPanel.add(allowViewCheck,constraints);
		
		// The fill, insets and WEST anchor left over from handlingPanel still apply here, since
		// only the weights and cells are set.
		attachmentPanel.setLayout( new GridBagLayout() );						
														constraints.weighty = 1.0;
		         		constraints.weightx = 1.0;
														constraints.gridx=0; 
														constraints.gridy=0;
														attachmentPanel.add(attachmentLabel,constraints);
                constraints.gridx=1; 
														constraints.gridy=0;
														attachmentPanel.add(attachChoice,constraints);
                constraints.gridx=2; 
														constraints.gridy=0;
														attachmentPanel.add(readCheck,constraints);
                constraints.gridx=3; 
														constraints.gridy=0;
														attachmentPanel.add(deleteCheck,constraints);
		
              	buttonPanel.add( cancelButton, null );
                buttonPanel.add( okButton, null );
                
              	constraints.weighty = 1.0;
		         		constraints.weightx = 1.0;
														// From here on fill is BOTH, which also applies to
														// every row that loadItems adds later.
														constraints.fill=GridBagConstraints.BOTH;
														constraints.gridx=0; 
														constraints.gridy=0;
														settingsPanel.add(handlingPanel,constraints);
                constraints.gridx=0; 
														constraints.gridy=1;
														settingsPanel.add(attachmentPanel,constraints);
                
                // The tabs appear in the order they are added: basic settings first, field
                // permissions second.
                tabs.add( "基本设置", settingsPanel );
                tabs.add( "栏位权限", tabPanel );
                this.add( BorderLayout.CENTER, tabs );
                this.add( BorderLayout.SOUTH, buttonPanel );
        }

        protected void processWindowEvent( WindowEvent e )
        {
                // The close box acts like Cancel: close disposes the dialog without writing
                // anything back.
                if ( e.getID() == WindowEvent.WINDOW_CLOSING )
                {
                        close();
                }
                super.processWindowEvent( e );
        }

        void close()
        {
                dispose();
        }

        class CloseListener
                        implements ActionListener
        {

                public void actionPerformed( ActionEvent e )
                {
                        WorkFlowDialog.this.dispose();
                }
        }

        class OkListener
                        implements ActionListener
        {
                private boolean isInteger( String str )
                {
                        try
                        {
                                Integer.parseInt( str );
                                return true;
                        }
                         catch ( NumberFormatException e )
                        {
                                return false;
                        }
                }

                private boolean validate()
                {
                        return true;
                }

                public void actionPerformed( ActionEvent e )
                {
                        if ( !validate() )
                                return;
                        if ( workItem != null )
                        {
                                // Each value comes straight from its control: the choices give
                                // their selected value strings, such as "0" to "2" for attachment
                                // mode and step kind, and the checkboxes give their state strings.
                                workItem.node.setViewAll( allowViewCheck.getState() );
                                // itemBoxes and names both come from the last loadItems, so the
                                // display flags and the note stay aligned by position.
                                String itemNames = WorkFlowDialog.this.context.permissionService.joinNames( itemBoxes );
                                workItem.node.setNote( names );
                                workItem.node.setDisplayFlags( itemNames );
                                
                                workItem.node.setAttachmentMode(attachChoice.getSelectedValue());
                                workItem.node.setStepKind(notifyChoice.getSelectedValue());
                                workItem.node.setStep(categoryChoice.getSelectedValue());
                                
                                workItem.node.setAllowOpinion(commentCheck.getStateString());
                                        	workItem.node.setReadAttachment(readCheck.getStateString());
                                        	workItem.node.setAllowDelete(deleteCheck.getStateString());

                        }
                        WorkFlowDialog.this.dispose();
                }
        }

        class ItemChangeListener
                        implements ItemListener
        {

                public void itemStateChanged( ItemEvent e )
                {
                        WorkFlowDialog.this.refreshPermissions();

                }
        }

        public void show()
        {
                // If the selection is not a NodeShape, workItem keeps the node from the previous
                // show, if there was one.
                if ( context.model.selectedShape instanceof NodeShape )
                {
                        workItem = (NodeShape) context.model.selectedShape;
                }
                // The controls are filled before super.show so they hold the node's values when
                // the dialog appears; categoryChoice is filled later, by loadCategories.
                allowViewCheck.setState( workItem.node.isViewAll() );
                
                attachChoice.selectValue(workItem.node.getAttachmentMode());
                notifyChoice.selectValue(workItem.node.getStepKind());
                
                commentCheck.setStateString(workItem.node.getAllowOpinion());
                        	readCheck.setStateString(workItem.node.getReadAttachment());
                        	deleteCheck.setStateString(workItem.node.getAllowDelete());
                
                refresh();
                refreshPermissions();
                // The field rows and categories are rebuilt on every show, so the same dialog can
                // be reused for another node.
                loadItems();
                loadCategories();
                super.show();
        }

        private void refreshPermissions()
        {

        }

        public void refresh()
        {
        }

        private void loadItems()
        {
                // The tag filter is reset to empty before assignValues, which receives the stored
                // note as field names and the display flags as values.
                context.permissionService.setTagFilter( "" );
                String itemNames = workItem.node.getDisplayFlags();
                String fieldNames = workItem.node.getNote();
                context.permissionService.assignValues( fieldNames, itemNames );
                Vector fields = context.permissionService.fields;
                // itemBoxes, names and itemPanel are all cleared, so showing the dialog again does
                // not stack new rows on the old ones.
                itemBoxes.removeAllElements();
                names = "";
                itemPanel.removeAll();

                for ( int i = 0; i < fields.size(); i++ )
                {
                        ConditionField item = (ConditionField) fields.elementAt( i );
                        names = names + item.name + ",";
                        // Each field becomes one DisplayModePanel built from its value, name and
                        // groupId, placed in column 0 on row i.
                        DisplayModePanel box = new DisplayModePanel( item.value, item.name,
                                        item.groupId );
                        itemBoxes.addElement( box );
                        constraints.weighty = 1.0;
		         		constraints.weightx = 1.0;		
														constraints.gridx=0; 
														constraints.gridy=i;
														
                        itemPanel.add( (DisplayModePanel) itemBoxes.elementAt( i ),constraints );
                }
        }

	private void loadCategories()
	{
        	Vector tags = context.permissionService.tags;
        		// With a null or empty tag list, categoryChoice keeps its earlier items and
        		// selection.
        		if (    tags != null && tags.size() > 0 )
        		{
        			String[] values = new String[ tags.size() ];
        			String[] labels = new String[ tags.size() ];
        			for ( int i = 0; i < tags.size(); i++ )
        			{
        				FlowLinkInfo item = (FlowLinkInfo) tags.elementAt( i );
        					// Each tag's getValue text is what the user sees, and its getLabel
        					// text is the stored value that OK saves through setStep.
        					values[ i ] = item.getLabel();
        					labels[ i ] = item.getValue();
        				}
        				categoryChoice.removeAll();
        			        // Old entries are removed first, and the node's saved step becomes the
        			        // selected value.
        			        categoryChoice.setItems(labels, values ,workItem.node.getStep());
        			}
    	}

}
